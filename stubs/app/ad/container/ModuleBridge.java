// Stand-in for the ad network SDK's bridge to its ad modules: keeps and logs what is sent.
package app.ad.container;

import java.util.ArrayList;
import java.util.HashSet;

public class ModuleBridge {
    public final ArrayList<JsonObject> sent = new ArrayList<>();
    public final HashSet<Integer> modules = new HashSet<>();
    private int lastModuleId;

    public void sendMessage(JsonObject message) {
        sent.add(message);
        AdLog.log(AdLog.DEBUG, "to module: " + message);
    }

    public int nextModuleId() {
        modules.add(++lastModuleId);
        return lastModuleId;
    }

    public void removeModule(int id) {
        modules.remove(id);
    }
}
