/*
 * Static helpers for the ad views: posting to the main thread, parsing colours, reading audio
 * volume, getting a web view's position with null read as 0, and reading the system orientation
 * and its name.
 */
package app.ad.container;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

public class ViewUtils {
    public static void postDelayed(Runnable runnable, long delayMillis) {
        // Each call makes a new Handler on the main looper, so it can be called from any thread; a
        // delay of 0 still runs later, never inline.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    public static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Music volume as a share of its maximum, 0..1. */
    public static double getVolume(AudioManager audio) {
        // The cast makes this a floating-point division; for example, volume 5 of a maximum of 15
        // gives about 0.333.
        return (double) audio.getStreamVolume(AudioManager.STREAM_MUSIC)
                / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getViewX(AdWebView view) {
        return view == null ? 0 : view.x;
    }

    public static int getViewY(AdWebView view) {
        return view == null ? 0 : view.y;
    }

    public static int getOrientation() {
        // Resources.getSystem gives the system configuration, not that of an activity.
        return Resources.getSystem().getConfiguration().orientation;
    }

    public static String orientationName(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape"
                : orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "none";
    }
}
