/*
 * Log levels as fixed instances, each printing to the Android log under the tag AdContainer at its
 * own priority; INTERNAL_ERROR prints at the same priority as ERROR.
 */
package app.ad.container;

import android.util.Log;

public class AdLog {
    public static final AdLog DEBUG = new AdLog(Log.DEBUG);
    public static final AdLog ERROR = new AdLog(Log.ERROR);
    public static final AdLog INTERNAL_ERROR = new AdLog(Log.ERROR);

    private final int priority;

    private AdLog(int priority) {
        this.priority = priority;
    }

    public static void log(AdLog level, String message) {
        level.print(message);
    }

    public void print(String message) {
        Log.println(priority, "AdContainer", message);
    }
}
