/*
 * Exercises how an AdContainer builds, shows and removes its image, text, video and web views from
 * AdMessage commands. Each view is created directly through a create method, with a message built
 * by msg. It is then driven through AdCore.handle, which reaches it by container_id, ad_session_id
 * and view id. The xhdpi qualifier fixes density at 2, which the pixel sizes below rely on. Native
 * graphics lets the generated PNG decode to its real 10 by 20 size, and lastSent reads replies
 * from the controller's module bridge.
 */
package app.ad.container;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import ads.support.core.AdCore;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdViewsTest {
    private Activity activity;
    private AdContainer container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdCore.activeContext = activity;
        container = container(1);
    }

    // Each test has its own session id, so the commands of earlier tests' views never match.
    private AdContainer container(int id) {
        AdContainer c = new AdContainer(activity, "s" + System.nanoTime());
        c.containerId = id;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(c);
        return c;
    }

    private static AdMessage msg(AdContainer c, String type, Object... pairs) {
        JsonObject data = new JsonObject();
        AdCore.put(data, "container_id", c.containerId);
        AdCore.put(data, "ad_session_id", c.adSessionId);
        for (int i = 0; i < pairs.length; i += 2) {
            // Arguments alternate key and value. A key that is not a String fails the cast, and an
            // odd count throws on pairs[i + 1].
            AdCore.put(data, (String) pairs[i], pairs[i + 1]);
        }
        return new AdMessage(type, data);
    }

    private static JsonObject lastSent() {
        ArrayList<JsonObject> sent = AdCore.getController().getModuleBridge().sent;
        // Throws if nothing has been sent yet, so it is called only after a command that replies.
        return sent.get(sent.size() - 1);
    }

    private static FrameLayout.LayoutParams params(View v) {
        return (FrameLayout.LayoutParams) v.getLayoutParams();
    }

    @Test
    public void imageViews() throws Exception {
        File png = new File(activity.getCacheDir(), "a.png");
        ImageIO.write(new BufferedImage(10, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        // At density 2, height 20 scales the 20 px image to 40 px; x becomes the right edge, y the bottom.
        AdImageView scaled = container.createImageView(msg(container, "create", "id", 5, "x", 100, "y", 100,
                "height", 20, "filepath", png.getPath(), "dpi", true));
        // Worked example: height 20 times density 2 gives 40, and width keeps the 1:2 ratio at 20.
        // Left is 100 minus 20, which gives 80, and top is 100 minus 40, which gives 60.
        assertEquals(Arrays.asList(20, 40, 80, 60), Arrays.asList(params(scaled).width, params(scaled).height,
                params(scaled).leftMargin, params(scaled).topMargin));
        // New views stay hidden until a set_visible command arrives.
        assertEquals(View.INVISIBLE, scaled.getVisibility());
        AdContainer other = container(2);
        // The same view id 5 sits in a second container with its own session, so commands for
        // container never reach it.
        AdImageView wrapped = other.createImageView(msg(other, "create", "id", 5, "filepath", png.getPath(),
                "wrap_content", true));
        // wrap_content sets the size; no width or height was given.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params(wrapped).width);

        AdCore.handle(msg(container, "ImageView.set_visible", "id", 5, "visible", true));
        assertEquals(View.VISIBLE, scaled.getVisibility());
        // Only the image in container became visible, so set_visible matched on container and
        // session, not just on the id.
        assertEquals(View.INVISIBLE, wrapped.getVisibility());

        assertTrue(container.removeImageView(msg(container, "remove", "id", 5)));
        assertNull(scaled.getParent());
        // A second remove of the same id finds nothing and returns false.
        assertFalse(container.removeImageView(msg(container, "remove", "id", 5)));
    }

    @Test
    public void textViews() {
        // editable true yields an AdTextView. Without it, the same call yields an AdButton, as the
        // second create shows.
        AdTextView text = (AdTextView) container.createTextView(msg(container, "create", "id", 1, "editable", true,
                "width", 200, "height", 50, "font_family", 3, "font_style", 1, "font_size", 12, "font_color",
                "#FF0000", "text", "hi", "align_x", 1, "align_y", 2));
        // The asserts fix the codes: font_family 3 is monospace, font_style 1 is bold, align_x 1
        // centres horizontally and align_y 2 aligns to the bottom.
        assertEquals(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD), text.getTypeface());
        // font_size 12 at density 2 gives 24 px.
        assertEquals(24f, text.getTextSize(), 0);
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, text.getGravity());

        AdCore.handle(msg(container, "TextView.set_text", "id", 1, "text", "typed"));
        AdCore.handle(msg(container, "TextView.get_text", "id", 1));
        // get_text answers on the bridge with the text that set_text stored.
        assertEquals("typed", lastSent().getString("text"));

        AdButton button = (AdButton) container.createTextView(msg(container, "create", "id", 2, "x", 10, "y", 20,
                "width", 100, "height", 40, "text", "Go", "font_color", "#0000FF"));
        // Unlike the image view, the button takes x, y, width and height as given, with no density
        // scaling or edge anchoring.
        assertEquals(Arrays.asList(100, 40, 10, 20), Arrays.asList(params(button).width, params(button).height,
                params(button).leftMargin, params(button).topMargin));
        assertEquals("Go", button.getText().toString());
        assertEquals(Color.BLUE, button.getCurrentTextColor());
        assertEquals(View.INVISIBLE, button.getVisibility());
        AdCore.handle(msg(container, "TextView.set_visible", "id", 2, "visible", true));
        assertEquals(View.VISIBLE, button.getVisibility());

        assertTrue(container.removeTextView(msg(container, "remove", "id", 2)));
        // Removing the button empties buttons only; the editable text under id 1 stays in
        // textViews.
        assertTrue(container.buttons.isEmpty());
        assertEquals(text, container.textViews.get(1));
        assertTrue(container.removeTextView(msg(container, "remove", "id", 1)));
        assertFalse(container.removeTextView(msg(container, "remove", "id", 1)));
    }

    @Test
    public void videoViews() throws Exception {
        // Every data source reports a 1000 ms duration, so the shadow player can prepare the
        // zero-filled file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        File file = new File(activity.getCacheDir(), "v.mp4");
        Files.write(file.toPath(), new byte[16]);
        AdVideoView video = container.createVideoView(msg(container, "create", "id", 3, "width", 100, "height", 60,
                "filepath", file.getPath(), "enable_progress", true, "enable_timer", true));
        MediaPlayer player = video.mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(player).getState());
        assertEquals(View.VISIBLE, video.progressBar.getVisibility());
        // Creating a video view registers these six command names on the container. The second
        // view below adds six more, which gives 12.
        assertEquals(Arrays.asList("VideoView.play", "VideoView.set_bounds", "VideoView.set_visible",
                "VideoView.pause", "VideoView.seek_to_time", "VideoView.set_volume"), container.commandNames);
        // Preparation completes only when the main looper runs, and completing it hides the
        // progress bar.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.prepared);
        assertEquals(View.GONE, video.progressBar.getVisibility());
        AdCore.handle(msg(container, "VideoView.play", "id", 3));
        assertTrue(player.isPlaying());

        // A missing file still registers the view and its commands.
        AdVideoView missing = container.createVideoView(msg(container, "create", "id", 4, "filepath", "/no/file"));
        assertEquals(missing, container.videoViews.get(4));
        assertEquals(12, container.commandNames.size());
        // The file cannot be prepared, so prepared stays false even though the view is registered.
        assertFalse(missing.prepared);

        assertTrue(container.removeVideoView(msg(container, "remove", "id", 3)));
        // Removal releases the player, clears the field, stops updates and shuts down the
        // executor.
        assertNull(video.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(video.stopUpdates);
        assertTrue(video.executor.isShutdown());
        assertFalse(container.removeVideoView(msg(container, "remove", "id", 3)));
    }

    @Test
    public void webViews() {
        ModuleBridge bridge = AdCore.getController().getModuleBridge();
        // This module web view is parented to another container and registered in the controller's
        // map under module id 7.
        AdWebView module = new AdWebView(activity, msg(container, "create"), 9, 7, container(2));
        AdCore.getController().moduleWebViews.put(7, module);

        AdWebView reused = container.createWebView(msg(container, "AdContainer.create_web_view", "id", 1,
                "is_module", true, "module_id", 7, "x", 5, "width", 50, "height", 30));
        // is_module with module_id 7 returns the registered view instead of a new one. The view is
        // moved into container with x 5 as its left margin.
        assertSame(module, reused);
        assertEquals(container, module.getParent());
        assertEquals(5, params(module).leftMargin);
        assertEquals(7, lastSent().getInt("module_id"));
        // The reply names both the module id and the view's own mraid module id.
        assertEquals(module.mraidModuleId, lastSent().getInt("mraid_module_id"));

        // Module id 8 is not registered, so creation returns null and nothing is stored under id
        // 2.
        assertNull(container.createWebView(msg(container, "create", "id", 2, "is_module", true, "module_id", 8)));
        assertFalse(container.webViews.containsKey(2));

        AdWebView fresh = container.createWebView(msg(container, "create", "id", 3));
        assertNotSame(module, fresh);
        // A non-module view gets its own module id registered on the bridge, and removing the view
        // unregisters that id.
        assertTrue(bridge.modules.contains(fresh.moduleId));
        assertTrue(container.removeWebView(msg(container, "remove", "id", 3)));
        assertFalse(bridge.modules.contains(fresh.moduleId));
    }
}
