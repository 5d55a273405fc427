// Stand-in for the app-compat alert dialog and its builder, which no reachable registry serves.
package androidx.appcompat.app;

import android.content.Context;
import android.view.View;

/**
 * Extends the framework AlertDialog here; the androidx class extends AppCompatDialog instead.
 */
public class AlertDialog extends android.app.AlertDialog {
    AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private final int theme;
        private View view;
        private boolean cancelable = true;

        public Builder(Context context, int themeResId) {
            this.context = context;
            theme = themeResId;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context, theme);
            dialog.setView(view);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
