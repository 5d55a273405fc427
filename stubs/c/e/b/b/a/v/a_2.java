// Stand-in for the ad SDK's interstitial ad: loads for any non-empty unit id, shows nothing.
package c.e.b.b.a.v;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.e.b.b.a.e_2;
import c.e.b.b.a.i;
import c.e.b.b.a.j;

public class a_2 {
    private i callback;

    public static void a(Context context, String unitId, e_2 request, b_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitId != null && !unitId.isEmpty()) {
                listener.a((Object) new a_2());
            } else {
                listener.a(new j());
            }
        });
    }

    public void a(i callback) {
        this.callback = callback;
    }

    public void a(Activity activity) {
        if (callback != null) {
            callback.b();
            callback.a();
        }
    }
}
