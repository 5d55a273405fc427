/*
 * Drives an AdContainer under Robolectric as the ad SDK would. It sets up an activity, a session,
 * and a container inside a 300 by 250 parent, then writes a small PNG and an empty video file. It
 * then creates image, text, button, video and web views through create messages, sends commands
 * through AdCore.handle, taps the container and requests an exposure update. Finally it prints
 * what reached the module bridge, whether the session became the active ad, and the result of
 * removing each view.
 */
package app.ad.container;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import ads.support.core.AdCore;

/** Example, not a test: plays the ad SDK's part around an AdContainer. Run: mvn -q test -Dtest=AdContainerExample */
// Native graphics, so that the image file is really written and decoded.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AdContainerExample {
    /**
     * Every message carries container 1 and session "session", matching the container and session
     * set up in run; the rest are key and value pairs, so "id", 1 puts id 1.
     */
    private static AdMessage message(String type, Object... keysAndValues) {
        JsonObject data = new JsonObject();
        AdCore.put(data, "container_id", 1);
        AdCore.put(data, "ad_session_id", "session");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            AdCore.put(data, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return new AdMessage(type, data);
    }

    private static void idle() {
        // Advances the main looper's clock by 200 ms and runs whatever falls due, which matches
        // the progress loop's period.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdCore.activeContext = activity;
        // Robolectric's player plays any source it is given media info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        AdController controller = AdCore.getController();
        AdSession session = new AdSession();
        controller.getSessionManager().ads.put("session", session);
        AdContainer container = new AdContainer(activity, "session");
        // Set to 1 to match the container_id that message puts into every message.
        container.containerId = 1;
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(container);
        activity.setContentView(parent, new ViewGroup.LayoutParams(300, 250));

        File png = new File(activity.getCacheDir(), "ad.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File video = new File(activity.getCacheDir(), "ad.mp4");
        // An empty file is enough, because the media info provider above gives every source 3000
        // ms of media.
        video.createNewFile();

        container.createImageView(message("ImageView.create", "id", 1, "x", 10, "y", 10, "width", 40, "height", 20,
                "filepath", png.getPath()));
        container.createTextView(message("TextView.create", "id", 2, "x", 10, "y", 40, "width", 200, "height", 40,
                "editable", true, "text", "Your e-mail", "font_color", "#FF000000", "background_color", "#FFFFFFFF"));
        container.createTextView(message("TextView.create", "id", 3, "x", 10, "y", 90, "width", 120, "height", 40,
                "button", true, "visible", true, "text", "Install"));
        container.createVideoView(message("VideoView.create", "id", 4, "x", 0, "y", 140, "width", 160, "height", 90,
                "filepath", video.getPath()));
        session.webView = container.createWebView(message("WebView.create", "id", 5, "x", 170, "y", 140,
                "width", 120, "height", 90));
        // Runs whatever is now due on the main looper before the commands arrive.
        idle();

        AdCore.handle(message("ImageView.set_visible", "id", 1, "visible", true));
        AdCore.handle(message("TextView.set_visible", "id", 2, "visible", true));
        AdCore.handle(message("TextView.set_text", "id", 2, "text", "me@example.org"));
        AdCore.handle(message("TextView.get_text", "id", 2));
        AdCore.handle(message("VideoView.set_visible", "id", 4, "visible", true));
        // Play acts only once the player is prepared; until then PlayerCommand drops it.
        AdCore.handle(message("VideoView.play", "id", 4));

        // The tap at 250, 20 lies inside the container but outside every view created above; for
        // example, the image spans x 10 to 50 and the web view starts at y 140.
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 20, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 250, 20, 0));

        ModuleBridge bridge = controller.getModuleBridge();
        container.updateExposure(false);
        // Idles at most ten times, 2 seconds in all, until the last message sent is an exposure
        // change; the last entry is read, so at least one message, such as the get_text reply,
        // must already be in the list.
        for (int i = 0; i < 10 && !bridge.sent.get(bridge.sent.size() - 1).getString("m_type").endsWith("on_exposure_change"); i++) {
            idle();
        }
        container.destroyed = true;

        System.out.println("To the module bridge:");
        for (JsonObject sent : bridge.sent) {
            System.out.println("  " + sent);
        }
        System.out.println("Active ad is the session: " + (controller.activeAd == session));
        // Each remove gets the destroy message for one id, in creation order, and the child count
        // shows what is left in the container.
        System.out.println("Removed image, text, button, video, web view: "
                + container.removeImageView(message("ImageView.destroy", "id", 1)) + " "
                + container.removeTextView(message("TextView.destroy", "id", 2)) + " "
                + container.removeTextView(message("TextView.destroy", "id", 3)) + " "
                + container.removeVideoView(message("VideoView.destroy", "id", 4)) + " "
                + container.removeWebView(message("WebView.destroy", "id", 5)) + "; views left: "
                + container.getChildCount());
    }
}
