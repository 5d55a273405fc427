// Stand-in for the ad network SDK's device info.
package app.ad.container;

import android.content.res.Resources;

public class DeviceInfo {
    public float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
