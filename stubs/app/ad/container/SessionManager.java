// Stand-in for the ad network SDK's session manager.
package app.ad.container;

import java.util.HashMap;

public class SessionManager {
    public HashMap<String, AdSession> ads = new HashMap<>();

    public void reportMissingView(String type, String id) {
        AdLog.log(AdLog.ERROR, type + ": no view with id " + id);
    }
}
