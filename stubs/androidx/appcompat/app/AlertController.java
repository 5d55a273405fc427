// Stand-in for the app-compat alert controller: only the dialog parameters that the builder reads.
package androidx.appcompat.app;

import android.view.View;

public class AlertController {
    public static class b_2 {
        public View z;
        public int y;
        public boolean E;
        public boolean r = true;
    }
}
