// Stand-in for the app-compat alert dialog and its builder, which no reachable registry serves.
package b.b.k;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertController;

public class k extends AlertDialog {
    k(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class a_2 {
        public final AlertController.b_2 a = new AlertController.b_2();
        private final Context context;
        private final int theme;

        public a_2(Context context, int themeResId) {
            this.context = context;
            theme = themeResId;
        }

        public k a() {
            k dialog = new k(context, theme);
            dialog.setView(a.z != null || a.y == 0 ? a.z : LayoutInflater.from(context).inflate(a.y, null));
            dialog.setCancelable(a.r);
            return dialog;
        }
    }
}
