// Stand-in for the ad network SDK's entry point.
package app.ad.container;

public class AdSdk {
    public static boolean disabled;

    public static void disable() {
        disabled = true;
    }
}
