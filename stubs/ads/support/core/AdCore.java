// Stand-in for the ad network SDK's core: its controller, active context and command registry.
package ads.support.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

import app.ad.container.AdCommand;
import app.ad.container.AdController;
import app.ad.container.AdLog;
import app.ad.container.AdMessage;
import app.ad.container.JsonObject;

public class AdCore {
    public static Context activeContext;
    private static final AdController controller = new AdController();
    private static final HashMap<String, ArrayList<AdCommand>> commands = new HashMap<>();

    public static AdController getController() {
        return controller;
    }

    public static void put(JsonObject data, String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            AdLog.log(AdLog.INTERNAL_ERROR, e.toString());
        }
    }

    public static void addCommand(String type, AdCommand command) {
        commands.computeIfAbsent(type, k -> new ArrayList<>()).add(command);
    }

    /** Hands the message to every command registered under its type. */
    public static void handle(AdMessage message) {
        for (AdCommand command : new ArrayList<>(commands.getOrDefault(message.type, new ArrayList<>()))) {
            command.execute(message);
        }
    }
}
