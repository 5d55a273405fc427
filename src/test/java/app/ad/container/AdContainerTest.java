/*
 * Drives an AdContainer inside a two-level FrameLayout tree under Robolectric and checks what it
 * reports on the controller's module bridge. setUp registers a session under "s1", gives the
 * container id 7 and places it in a 200 by 100 parent, so each message's id and each exposure
 * value can be predicted. touch builds events and feeds them through dispatchTouchEvent, and next
 * reads exposure messages back after the main looper advances. The bridge's sent list is the one
 * record that all assertions read.
 */
package app.ad.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.support.core.AdCore;
import viewability.tracking.lib.api.ad.session.ObstructionKind;
import viewability.tracking.lib.api.ad.session.ViewabilitySession;

@RunWith(RobolectricTestRunner.class)
public class AdContainerTest {
    private final AdController controller = AdCore.getController();
    private final ModuleBridge bridge = controller.getModuleBridge();
    private final AdSession session = new AdSession();
    private Activity activity;
    private FrameLayout root;
    private FrameLayout parent;
    private AdContainer container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdCore.activeContext = activity;
        // The controller comes from AdCore and is not rebuilt per test, so its sent list and
        // activeAd are reset to keep earlier messages and sessions out of the counts.
        bridge.sent.clear();
        controller.activeAd = null;
        // The container finds its session by this id, which is why the same "s1" is passed to its
        // constructor.
        controller.getSessionManager().ads.put("s1", session);
        container = new AdContainer(activity, "s1");
        container.containerId = 7;
        parent = new FrameLayout(activity);
        parent.addView(container);
        root = new FrameLayout(activity);
        // Only the parent gets fixed 200 by 100 params. The container is added without params, and
        // the starting 100 percent exposure relies on it filling that parent.
        root.addView(parent, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
    }

    /** Pointers given as x, y pairs; pointer i has id i. */
    private void touch(int action, float... xy) {
        // Each x, y pair makes one pointer, and a trailing odd value is dropped by the integer
        // division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Runs one exposure check and gives the last message of that type on the bridge. */
    private JsonObject next(String type) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Scans from the end so the newest message of the type wins.
        for (int i = bridge.sent.size() - 1; i >= 0; i--) {
            if (bridge.sent.get(i).getString("m_type").equals(type)) {
                return bridge.sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void touchesReachTheBridgeAndATouchEndActivatesTheSession() {
        // With touches disabled, events still reach the bridge, as the later count of five shows,
        // but no touch end activates the session.
        container.touchDisabled = true;
        touch(MotionEvent.ACTION_DOWN, 10, 20);
        touch(MotionEvent.ACTION_MOVE, 11, 21);
        // The expected third message is a began at 30, 40, the second pointer's coordinates, so
        // the container reports the pointer named in the action, not the first one.
        touch(0x0105, 12, 22, 30, 40);
        touch(MotionEvent.ACTION_UP, 13, 23);
        assertNull(controller.activeAd);
        container.touchDisabled = false;
        touch(MotionEvent.ACTION_UP, 14, 24);
        assertSame(session, controller.activeAd);

        // Container and view coordinates equal the input because the container sits at the origin
        // of parent, which sits at the origin of root.
        String[] types = {"began", "moved", "began", "ended", "ended"};
        int[] x = {10, 11, 30, 13, 14};
        int[] y = {20, 21, 40, 23, 24};
        assertEquals(5, bridge.sent.size());
        for (int i = 0; i < 5; i++) {
            JsonObject m = bridge.sent.get(i);
            assertEquals("AdContainer.on_touch_" + types[i], m.getString("m_type"));
            assertEquals(x[i], m.getInt("container_x"));
            assertEquals(y[i], m.getInt("view_y"));
            assertEquals(7, m.getInt("id"));
        }
    }

    @Test
    public void exposureFollowsTheParentUntilDestroyed() {
        String exposure = "AdContainer.on_exposure_change";
        container.updateExposure(false);
        assertEquals(100, next(exposure).getDouble("exposure"), 0);

        // Half of the parent moves off the left of the screen.
        ((FrameLayout.LayoutParams) parent.getLayoutParams()).leftMargin = -100;
        parent.requestLayout();
        assertEquals(50, next(exposure).getDouble("exposure"), 0);

        JsonObject data = new JsonObject();
        AdCore.put(data, "x", 5);
        AdCore.put(data, "y", 6);
        AdCore.put(data, "width", 40);
        // x 5 and width 40 come back unchanged in the size message.
        session.webView = container.createWebView(new AdMessage("WebView.create", data));
        JsonObject size = next("MRAID.on_size_change");
        assertEquals(5, size.getInt("x"));
        assertEquals(40, size.getInt("width"));

        // After destroyed is set, 600 ms of looper time passes and a hidden parent, which would
        // change exposure, still sends nothing.
        container.destroyed = true;
        bridge.sent.clear();
        parent.setAlpha(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(bridge.sent.isEmpty());
    }

    @Test
    public void aSiblingDrawnAboveHalvesExposureWithMoat() {
        // The 100 by 100 sibling is added after parent, so it is drawn above it and covers the
        // left half of the 200 by 100 container, which gives 50 percent.
        root.addView(new View(activity), new FrameLayout.LayoutParams(100, 100));
        container.updateExposure(true);
        assertEquals(50, next("AdContainer.on_exposure_change").getDouble("exposure"), 0);
    }

    @Test
    public void messagesAreRoutedByContainerAndSession() {
        JsonObject data = new JsonObject();
        AdCore.put(data, "container_id", 7);
        AdCore.put(data, "ad_session_id", "s1");
        AdMessage m = new AdMessage("x", data);
        // A message matches only when both container_id and ad_session_id equal the container's.
        // The same message is checked again after its data changes.
        assertTrue(container.isForThisContainer(m));
        AdCore.put(data, "container_id", 8);
        assertFalse(container.isForThisContainer(m));
        AdCore.put(data, "container_id", 7);
        AdCore.put(data, "ad_session_id", "s2");
        assertFalse(container.isForThisContainer(m));
    }

    @Test
    public void obstructionsGoToTheTrackerWhenThereIsOne() {
        View view = new View(activity);
        // There is no tracker yet, so this registration is dropped and the list ends up holding
        // the view once, from the second call.
        container.registerObstruction(view, ObstructionKind.OTHER);
        container.viewabilityTracker = new ViewabilitySession();
        container.registerObstruction(view, ObstructionKind.OTHER);
        assertEquals(Collections.singletonList(view), container.viewabilityTracker.obstructions);
    }
}
