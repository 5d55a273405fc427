// Stand-in for the ad network SDK's controller.
package app.ad.container;

import java.util.HashMap;

public class AdController {
    public AdSession activeAd;
    public HashMap<Integer, AdWebView> moduleWebViews = new HashMap<>();
    private final SessionManager sessionManager = new SessionManager();
    private final ModuleBridge moduleBridge = new ModuleBridge();
    private final DeviceInfo deviceInfo = new DeviceInfo();

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public ModuleBridge getModuleBridge() {
        return moduleBridge;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
