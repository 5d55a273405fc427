/*
 * Hosts the native child views of one ad session (images, videos, editable text, buttons and web
 * views), tracks them by integer id, forwards touches on the container and reports exposure and
 * volume as JSON messages. Each create method reads layout values from an AdMessage, adds the view
 * hidden at top-left margins, and registers named commands both with AdCore and in the container's
 * commands and commandNames lists. Every child id goes into the shared views map and into one
 * type-specific map, and each remove method succeeds only when both hold it. updateExposure starts
 * a 200 ms polling chain that runs until destroyed is set.
 */
package app.ad.container;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

import ads.support.core.AdCore;
import viewability.tracking.lib.api.ad.session.ObstructionKind;
import viewability.tracking.lib.api.ad.session.ViewabilitySession;

/**
 * Frame that hosts the native views of an ad session, forwards its touches
 * and periodically reports its exposure.
 */
public class AdContainer
        extends FrameLayout {
    /**
     * Receives obstructions in registerObstruction; while it is null, that method does nothing.
     */
    public ViewabilitySession viewabilityTracker;
    /**
     * Compared in isForThisContainer and sent as "id" in touch and exposure messages, so it must
     * match the id the message sender uses for this container.
     */
    public int containerId;
    /**
     * Last volume reported by updateExposure; a new exposure message is sent only when the volume,
     * the exposure or the web view position differs from these stored values.
     */
    public double lastVolume = 0.0;
    /**
     * Despite their names, these two hold the web view's last x and y as returned by
     * ViewUtils.getViewX and getViewY, compared on each poll to detect a move.
     */
    public int lastWidth = 0;
    public int lastHeight = 0;

    /**
     * The context is kept for the child views that the create methods build later.
     */
    public AdContainer(Context context, String adSessionId) {
        super(context);
        this.context = context;
        this.adSessionId = adSessionId;
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Returning false never steals events from children, so this container's onTouchEvent only
     * sees touches that no child consumed.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Returns true if the message is for this container
     */
    public boolean isForThisContainer(AdMessage msg) {
        JsonObject data = msg.data;

        // Both the container id and the session id must match, so a message for another session
        // that reuses the same container id is rejected.
        return data.getInt("container_id") == containerId && data
                .getString("ad_session_id").equals(adSessionId);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Masking strips the pointer index bits, so a secondary pointer's down or up matches
        // ACTION_POINTER_DOWN or ACTION_POINTER_UP whichever pointer it is.
        int action = e.getAction() & MotionEvent.ACTION_MASK;

        // Only these six actions produce a message; any other action returns false and is not
        // consumed.
        if (action == MotionEvent.ACTION_DOWN ||
                action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL ||
                action == MotionEvent.ACTION_MOVE ||
                action == MotionEvent.ACTION_POINTER_DOWN ||
                action == MotionEvent.ACTION_POINTER_UP) {
            AdController controller = AdCore.getController();
            SessionManager sm = controller.getSessionManager();

            // Coordinates are relative to this container and truncated to int; because the
            // container itself is the target, view_x and view_y repeat them and view_id is -1
            // instead of a child's id.
            int containerX = (int) e.getX();
            int containerY = (int) e.getY();

            JsonObject touch_data = new JsonObject();
            AdCore.put(touch_data, "view_id", -1);
            AdCore.put(touch_data, "ad_session_id", adSessionId);
            AdCore.put(touch_data, "container_x", containerX);
            AdCore.put(touch_data, "container_y", containerY);
            AdCore.put(touch_data, "view_x", containerX);
            AdCore.put(touch_data, "view_y", containerY);
            AdCore.put(touch_data, "id", containerId);

            String messageType;

            if (action == MotionEvent.ACTION_DOWN) {
                // Touch down on the container
                messageType = "AdContainer.on_touch_began";
            } else if (action == MotionEvent.ACTION_CANCEL) {

                messageType = "AdContainer.on_touch_cancelled";
            } else if (action == MotionEvent.ACTION_UP) {
                // Unless touches are disabled, the touched ad becomes the active one
                if (!touchDisabled) {
                    // The session manager's ad for this session becomes the controller's active
                    // ad, the same step the POINTER_UP branch takes.
                    controller.activeAd = sm.ads.get(adSessionId);
                }
                // Touch up on the container
                messageType = "AdContainer.on_touch_ended";
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Touch moved on the container
                messageType = "AdContainer.on_touch_moved";
            } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                // Secondary pointer down: report that pointer's position
                int index = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                AdCore.put(touch_data, "container_x", (int) e.getX(index));
                AdCore.put(touch_data, "container_y", (int) e.getY(index));
                AdCore.put(touch_data, "view_x", (int) e.getX(index));
                AdCore.put(touch_data, "view_y", (int) e.getY(index));

                messageType = "AdContainer.on_touch_began";
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                // Secondary pointer up: report that pointer's position
                int index = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                AdCore.put(touch_data, "container_x", (int) e.getX(index));
                AdCore.put(touch_data, "container_y", (int) e.getY(index));
                AdCore.put(touch_data, "view_x", (int) e.getX(index));
                AdCore.put(touch_data, "view_y", (int) e.getY(index));
                // Only this branch also adds plain x and y keys, holding the lifting pointer's
                // position.
                AdCore.put(touch_data, "x", (int) e.getX(index));
                AdCore.put(touch_data, "y", (int) e.getY(index));

                if (!touchDisabled) {
                    controller.activeAd = sm.ads.get(adSessionId);
                }
                messageType = "AdContainer.on_touch_ended";
            } else {
                return true;
            }

            try {
                // Routes the message to this container's targetId; if the put fails, the error is
                // logged and the message is still sent without m_target.
                touch_data.putInt("m_target", targetId);
            } catch (JSONException ex) {
                AdLog.log(AdLog.INTERNAL_ERROR, "JSON Error in ADCMessage constructor: " + ex);
            }
            if (touch_data == null) {
                touch_data = new JsonObject();
            }
            AdCore.put(touch_data, "m_type", messageType);

            // Dispatch the touch message
            AdCore.getController().getModuleBridge().sendMessage(touch_data);
            // Consuming the event matters for ACTION_DOWN: only then does Android deliver the rest
            // of the gesture (moves and ups) to this view.
            return true;
        }

        return false;
    }

    /**
     * Posts a task after 200 ms that measures exposure and volume, sends messages on change, and
     * then calls this method again. Each call starts its own repeating chain, and a chain only
     * ends when destroyed is true at a tick.
     */
    public final void updateExposure(final boolean useMoat) {
        ViewUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once destroyed is set, the task neither reports nor reschedules, which ends the
                // chain.
                if (!destroyed) {
                    float exposure = 0;
                    double currentVolume = 0;

                    // Exposure is measured on the parent view, not on the container itself.
                    View view = (View) getParent();
                    SessionManager sessionManager = AdCore.getController().getSessionManager();
                    AdSession session = sessionManager.ads.get(adSessionId);
                    AdWebView mraid = null;
                    if (session == null) {
                        mraid = null;
                    } else {
                        mraid = session.getWebView();
                    }
                    Context ctx = AdCore.activeContext;
                    // Finding a session is enough to go on measuring, whether or not the window
                    // has focus.
                    boolean global_vis = session != null;

                    // With no parent or context, a view that is not VISIBLE, or zero opacity,
                    // exposure stays 0, but the volume and position checks below still run.
                    if (view != null && ctx != null && view.getVisibility() == View.VISIBLE
                            && ViewMetrics.getOpacity(view) != 0.0f) {
                        // A context that is not an Activity counts as focused.
                        boolean window_focus = ctx instanceof Activity ? ((Activity) ctx).hasWindowFocus() : true;

                        if (window_focus || global_vis) {
                            // first, try to find out how much of the webview is visible to the user
                            if (view.getHeight() > 0 && view.getWidth() > 0) {
                                // Full on-screen size of the parent in pixels; the int product is
                                // converted to float afterwards.
                                float area = view.getHeight() * view.getWidth();
                                Rect visibleSize = new Rect();
                                // getGlobalVisibleRect returns false when the view is entirely
                                // clipped, and the check below then treats it as zero exposure.
                                boolean visibleMeasured = view.getGlobalVisibleRect(visibleSize);
                                int[] onScreenPos = {0x8000000, 0x8000000};
                                view.getLocationInWindow(onScreenPos);
                                int[] bottomRight = {0x8000000, 0x8000000};
                                bottomRight[0] = onScreenPos[0] + view.getWidth();
                                bottomRight[1] = onScreenPos[1] + view.getHeight();
                                int screenHeight = ViewMetrics.getScreenHeight(ctx);
                                int screenWidth = ViewMetrics.getScreenWidth(ctx);

                                // Zero exposure when the view ends before the screen origin,
                                // starts past the screen width or height, lies in the lower half
                                // while its visible rect starts at top 0, or could not be
                                // measured. Example: screen height 1920, view at y 1200 and
                                // visible top 0 gives 0.
                                if (bottomRight[0] < 0 || bottomRight[1] < 0
                                        || onScreenPos[0] > screenWidth || onScreenPos[1] > screenHeight
                                        || (visibleSize.top == 0
                                        && onScreenPos[1] > (float) screenHeight / 2)
                                        || !visibleMeasured) {
                                    exposure = 0;
                                } else {
                                    int height = visibleSize.height();
                                    int width = visibleSize.width();
                                    float visibleArea = height * width;
                                    if (visibleArea > 0) {
                                        // With useMoat, an obstructed area from ViewMetrics is
                                        // subtracted only when it is above 0 and at most the
                                        // visible area; any exception leaves the area unadjusted.
                                        if (useMoat) {
                                            try {
                                                float adj = ViewMetrics.getObstructedArea(view, visibleSize, visibleArea,
                                                        false);
                                                if (adj > 0 && adj <= visibleArea) {
                                                    visibleArea -= adj;
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                        // Example: parent 1080x600 = 648000 px, visible 1080x300 =
                                        // 324000 gives 50; with 64800 px obstructed, 259200 /
                                        // 648000 gives 40. The result is clamped to 0..100.
                                        exposure = (visibleArea / area) * 100;
                                        if (exposure < 0) {
                                            exposure = 0;
                                        } else if (exposure > 100) {
                                            exposure = 100;
                                        }
                                    } else {
                                        exposure = 0;
                                    }
                                }
                            } else if (view.getWidth() > 0 && view.getLayoutParams().height == FrameLayout.LayoutParams.WRAP_CONTENT) {
                                int[] onScreenPos = {0x8000000, 0x8000000};
                                view.getLocationInWindow(onScreenPos);
                                int[] bottomRight = {0x8000000, 0x8000000};
                                bottomRight[0] = onScreenPos[0] + view.getWidth();
                                bottomRight[1] = onScreenPos[1] + 1;
                                Rect tempRect = new Rect(onScreenPos[0], onScreenPos[1], bottomRight[0], bottomRight[1]);
                                int allScreenHeight = ViewMetrics.getScreenHeight(ctx);
                                int allScreenWidth = ViewMetrics.getScreenWidth(ctx);

                                if (bottomRight[0] < 0 || bottomRight[1] < 0
                                        || onScreenPos[0] > allScreenWidth || onScreenPos[1] > allScreenHeight
                                        || (tempRect.top == 0 && onScreenPos[1] > (float) allScreenHeight / 2)) {
                                    exposure = 0;
                                } else {
                                    int tmpRectHeight = tempRect.height();
                                    int tmpRectWidth = tempRect.width();
                                    float tmpVisibleArea = tmpRectHeight * tmpRectWidth;
                                    float adjustedArea = tmpVisibleArea;
                                    if (useMoat) {
                                        try {
                                            // The final true argument is passed only for this
                                            // strip case; the branch above passes false.
                                            float adj = ViewMetrics.getObstructedArea(view, tempRect, tmpVisibleArea, true);
                                            if (adj > 0 && adj <= tmpVisibleArea) {
                                                adjustedArea -= adj;
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    // Exposure is the unobstructed share of the strip, so it is
                                    // 100 unless useMoat finds an obstruction. Example: width
                                    // 1080, 270 px obstructed gives 810 / 1080 = 75.
                                    exposure = (adjustedArea / tmpVisibleArea) * 100;
                                    if (exposure < 0) {
                                        exposure = 0;
                                    } else if (exposure > 100) {
                                        exposure = 100;
                                    }
                                }
                            } else {
                                exposure = 0;
                            }
                        } else {
                            exposure = 0;
                        }
                    }

                    // now get the current volume
                    if (ctx == null) {
                        // The volume is read on every tick, even when exposure is 0; without an
                        // active context it is 0.
                        currentVolume = 0;
                    } else {
                        currentVolume = ViewUtils.getVolume(ViewUtils.getAudioManager(ctx));
                    }

                    // if the webview size/position has changed, update the JS
                    int x = ViewUtils.getViewX(mraid);
                    int y = ViewUtils.getViewY(mraid);
                    // A change in either coordinate counts as a size change and also forces the
                    // exposure message below.
                    boolean size_change = x != lastWidth || y != lastHeight;

                    if (size_change) {
                        lastWidth = x;
                        lastHeight = y;
                        // Width and height go out in density-independent units. Example: 960 px at
                        // density 3.0 is sent as 320.
                        float dpi = AdCore.getController().getDeviceInfo().getDensity();
                        // The stored position is updated even when no web view exists, but the
                        // MRAID message needs one.
                        if (mraid != null) {
                            JsonObject data = new JsonObject();
                            int currentOrientation = ViewUtils.getOrientation();
                            String orientation = ViewUtils.orientationName(currentOrientation);
                            AdCore.put(data, "app_orientation", orientation);
                            AdCore.put(data, "width", (int) (mraid.getCurrentWidth() / dpi));
                            AdCore.put(data, "height", (int) (mraid.currentHeight / dpi));
                            AdCore.put(data, "x", x);
                            AdCore.put(data, "y", y);
                            AdCore.put(data, "ad_session_id", adSessionId);
                            try {
                                data.putInt("m_target", targetId);
                            } catch (JSONException e) {
                                AdLog.log(AdLog.INTERNAL_ERROR, "JSON Error in ADCMessage constructor: " + e);
                            }
                            AdCore.put(data, "m_type", "MRAID.on_size_change");
                            AdCore.getController().getModuleBridge().sendMessage(data);
                        }
                    }

                    // On the first tick lastExposure and lastVolume are 0, so a message goes out
                    // only if exposure or volume is nonzero or the position differs from 0,0.
                    if (lastExposure != exposure || lastVolume != currentVolume || size_change) {
                        JsonObject data = new JsonObject();
                        AdCore.put(data, "id", containerId);
                        AdCore.put(data, "ad_session_id", adSessionId);
                        AdCore.put(data, "exposure", exposure);
                        AdCore.put(data, "volume", currentVolume);
                        try {
                            data.putInt("m_target", targetId);
                        } catch (JSONException e) {
                            AdLog.log(AdLog.INTERNAL_ERROR, "JSON Error in ADCMessage constructor: " + e);
                        }
                        AdCore.put(data, "m_type", "AdContainer.on_exposure_change");
                        AdCore.getController().getModuleBridge().sendMessage(data);
                    }

                    // Stored after sending, so the next tick compares against the values just
                    // reported.
                    lastExposure = exposure;
                    lastVolume = currentVolume;
                    // Check again after the next delay.
                    updateExposure(useMoat);
                }
            }
        }, 200L);
    }

    public AdImageView createImageView(final AdMessage msg) {
        // The id keys this view in imageViews and views, and removeImageView looks it up by the
        // same id.
        int id = msg.data.getInt("id");
        AdImageView view = new AdImageView(context, msg, id, this);
        JsonObject data = view.message.data;
        view.adSessionId = data.getString("ad_session_id");
        view.x = data.getInt("x");
        view.y = data.getInt("y");
        view.width = data.getInt("width");
        view.height = data.getInt("height");
        view.filePath = data.getString("filepath");
        view.scaleWithDpi = data.getBoolean("dpi");
        view.invertY = data.getBoolean("invert_y");
        view.wrapContent = data.getBoolean("wrap_content");
        // The image is loaded from a local file path before any scaling, since scaling reads the
        // drawable's intrinsic size.
        view.setImageURI(Uri.fromFile(new File(view.filePath)));
        if (view.scaleWithDpi) {
            // Scale the image by the display density and anchor it at the given corner
            float density = AdCore.getController().getDeviceInfo().getDensity();
            // Example: height 50, density 2.0, intrinsic 60x40 gives scale 2.5, size 150x100; x
            // then drops by 150, so the given x acts as the right edge, and y moves up 100, or
            // down 100 when invertY is set.
            float scale = view.height * density / view.getDrawable().getIntrinsicHeight();
            view.height = (int) (view.getDrawable().getIntrinsicHeight() * scale);
            view.width = (int) (view.getDrawable().getIntrinsicWidth() * scale);
            view.x -= view.width;
            view.y = view.invertY ? view.y + view.height : view.y - view.height;
        }
        // Children start invisible and appear only through their set_visible command.
        view.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams params;
        if (view.wrapContent) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(view.width, view.height);
        }
        // Gravity 0 keeps FrameLayout from applying its default child gravity, so the margins
        // alone place the view at x, y from the top-left.
        params.setMargins(view.x, view.y, 0, 0);
        params.gravity = 0;
        view.container.addView(view, params);

        // Each command is registered globally under its name and appended to the container's
        // lists; commands and commandNames get the entries in the same order.
        ImageVisibilityCommand setVisible = new ImageVisibilityCommand(view);
        AdCore.addCommand("ImageView.set_visible", setVisible);
        view.container.commands.add(setVisible);
        ImageBoundsCommand setBounds = new ImageBoundsCommand(view);
        AdCore.addCommand("ImageView.set_bounds", setBounds);
        view.container.commands.add(setBounds);
        ImageSourceCommand setImage = new ImageSourceCommand(view);
        AdCore.addCommand("ImageView.set_image", setImage);
        view.container.commands.add(setImage);
        view.container.commandNames.add("ImageView.set_visible");
        view.container.commandNames.add("ImageView.set_bounds");
        view.container.commandNames.add("ImageView.set_image");

        // Both maps are needed: the remove method reports a missing view unless it finds the id in
        // each.
        this.imageViews.put(id, view);
        this.views.put(id, view);
        return view;
    }

    public AdVideoView createVideoView(AdMessage msg) {
        int id = msg.data.getInt("id");
        AdVideoView view = new AdVideoView(context, msg, id, this);
        JsonObject data = view.message.data;
        view.adSessionId = data.getString("ad_session_id");
        view.x = data.getInt("x");
        view.y = data.getInt("y");
        view.width = data.getInt("width");
        view.height = data.getInt("height");
        view.timerEnabled = data.getBoolean("enable_timer");
        view.progressEnabled = data.getBoolean("enable_progress");
        view.filePath = data.getString("filepath");
        view.videoWidth = data.getInt("video_width");
        view.videoHeight = data.getInt("video_height");
        // The density is stored on the view here and also sizes the progress bar below.
        view.density = AdCore.getController().getDeviceInfo().getDensity();
        AdLog.log(AdLog.DEBUG, "Original video dimensions = " + view.videoWidth + "x" + view.videoHeight);
        view.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.width, view.height);
        params.setMargins(view.x, view.y, 0, 0);
        params.gravity = 0;
        view.container.addView(view, params);
        if (view.progressEnabled) {
            Context activeContext = AdCore.activeContext;
            if (activeContext != null) {
                ProgressBar progressBar = view.progressBar = new ProgressBar(activeContext);
                // A square progress bar, 100 density-independent pixels wide, centered; at density
                // 2.0 that is 200 px. It is only added when an active context exists.
                int size = (int) (view.density * 100.0F);
                view.container.addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            }
        }
        view.mediaPlayer = new MediaPlayer();
        // Stays false until prepareAsync finishes and the view, as the prepared listener, is
        // called.
        view.prepared = false;
        try {
            // Any path starting with "http" (including https) is streamed by URL and marks the
            // view as streaming; anything else is opened as a local file.
            if (!view.filePath.startsWith("http")) {
                // The descriptor may be closed as soon as setDataSource returns.
                try (FileInputStream stream = new FileInputStream(view.filePath)) {
                    view.mediaPlayer.setDataSource(stream.getFD());
                }
            } else {
                view.streaming = true;
                view.mediaPlayer.setDataSource(view.filePath);
            }
            // The listeners are set before prepareAsync so that the preparation result reaches the
            // view.
            view.mediaPlayer.setOnErrorListener(view);
            view.mediaPlayer.setOnPreparedListener(view);
            view.mediaPlayer.setOnCompletionListener(view);
            view.mediaPlayer.prepareAsync();
        } catch (IOException e) {
            AdLog.log(AdLog.ERROR, "Failed to create/prepare MediaPlayer: " + e);
            view.onPlayerError();
        }

        VideoPlayCommand play = new VideoPlayCommand(view);
        AdCore.addCommand("VideoView.play", play);
        view.container.commands.add(play);
        VideoBoundsCommand setBounds = new VideoBoundsCommand(view);
        AdCore.addCommand("VideoView.set_bounds", setBounds);
        view.container.commands.add(setBounds);
        VideoVisibilityCommand setVisible = new VideoVisibilityCommand(view);
        AdCore.addCommand("VideoView.set_visible", setVisible);
        view.container.commands.add(setVisible);
        VideoPauseCommand pause = new VideoPauseCommand(view);
        AdCore.addCommand("VideoView.pause", pause);
        view.container.commands.add(pause);
        VideoSeekCommand seek = new VideoSeekCommand(view);
        AdCore.addCommand("VideoView.seek_to_time", seek);
        view.container.commands.add(seek);
        VideoVolumeCommand setVolume = new VideoVolumeCommand(view);
        AdCore.addCommand("VideoView.set_volume", setVolume);
        view.container.commands.add(setVolume);
        // Names are added in the same order as the command objects above.
        view.container.commandNames.add("VideoView.play");
        view.container.commandNames.add("VideoView.set_bounds");
        view.container.commandNames.add("VideoView.set_visible");
        view.container.commandNames.add("VideoView.pause");
        view.container.commandNames.add("VideoView.seek_to_time");
        view.container.commandNames.add("VideoView.set_volume");

        this.videoViews.put(id, view);
        this.views.put(id, view);
        return view;
    }

    public AdWebView createWebView(final AdMessage m) {
        JsonObject data = m.data;
        int viewId = data.getInt("id");
        // A module web view already exists in the controller, keyed by module_id, and is
        // reattached to this container; otherwise a new one is built with the bridge's next module
        // id.
        boolean is_module = data.getBoolean("is_module");
        AdController controller = AdCore.getController();
        AdWebView view;
        if (is_module) {
            int m_id = data.getInt("module_id");
            view = controller.moduleWebViews.get(m_id);
            if (view == null) {
                AdLog.ERROR.print("Module WebView created with invalid id");
                // An unknown module id returns null before anything is stored or replied.
                return null;
            }
            view.attach(m, viewId, -1, this);
            view.refresh();
        } else try {
            // A RuntimeException while building the web view disables the whole SDK through
            // AdSdk.disable and returns null.
            view = new AdWebView(context, m, viewId, controller.getModuleBridge().nextModuleId(), this);
        } catch (RuntimeException e) {
            AdLog.ERROR.print(e + ": during WebView initialization. Disabling AdColony.");
            AdSdk.disable();
            return null;
        }

        this.webViews.put(viewId, view);
        this.views.put(viewId, view);
        // Reply with the module ids of this webview
        JsonObject module_info = new JsonObject();
        AdCore.put(module_info, "module_id", view.moduleId);
        AdCore.put(module_info, "mraid_module_id", view.mraidModuleId);
        // The reply to the creating message carries both module ids of the new or reattached web
        // view.
        m.createReply(module_info).send();
        return view;
    }

    public boolean removeImageView(AdMessage msg) {
        int id = msg.data.getInt("id");
        // Both removals run before the check, so an id found in only one map is still dropped from
        // it while the view is reported missing.
        View view = this.views.remove(id);
        AdImageView imageView = this.imageViews.remove(id);
        if (view == null || imageView == null) {
            // error
            AdController controller = AdCore.getController();
            // Missing views are reported to the session manager with the message type and the id
            // as a string, and false is returned.
            controller.getSessionManager().reportMissingView(msg.type, "" + id);
            return false;
        }

        this.removeView(imageView);

        return true;
    }

    /**
     * Editable text views become AdTextViews, all others AdButtons.
     */
    @SuppressLint("InlinedApi")
    public View createTextView(AdMessage msg) {
        JsonObject data = msg.data;
        int id = data.getInt("id");
        TextView view;
        if (data.getBoolean("editable")) {
            AdTextView textView = new AdTextView(context, msg, id, this);
            view = textView;
            JsonObject viewData = textView.message.data;
            textView.adSessionId = viewData.getString("ad_session_id");
            textView.x = viewData.getInt("x");
            textView.y = viewData.getInt("y");
            textView.width = viewData.getInt("width");
            textView.height = viewData.getInt("height");
            textView.fontFamily = viewData.getInt("font_family");
            textView.fontStyle = viewData.getInt("font_style");
            textView.fontSize = viewData.getInt("font_size");
            textView.backgroundColor = viewData.getString("background_color");
            textView.fontColor = viewData.getString("font_color");
            textView.text = viewData.getString("text");
            textView.alignX = viewData.getInt("align_x");
            textView.alignY = viewData.getInt("align_y");
            textView.setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(textView.width, textView.height);
            params.setMargins(textView.x, textView.y, 0, 0);
            params.gravity = 0;
            textView.container.addView(view, params);
            // Family codes 0 to 3 pick a system typeface; any other code leaves the view's
            // default.
            switch (textView.fontFamily) {
                case 0:
                    textView.setTypeface(Typeface.DEFAULT);
                    break;
                case 1:
                    textView.setTypeface(Typeface.SERIF);
                    break;
                case 2:
                    textView.setTypeface(Typeface.SANS_SERIF);
                    break;
                case 3:
                    textView.setTypeface(Typeface.MONOSPACE);
                    break;
            }
            // The style is applied on top of the typeface chosen above, so the family must be set
            // first.
            switch (textView.fontStyle) {
                case 0:
                    textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
                    break;
                case 1:
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                    break;
                case 2:
                    textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                    break;
                case 3:
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                    break;
            }
            textView.setText(textView.text);
            textView.setTextSize(textView.fontSize);
            // Horizontal and vertical alignment codes are converted separately and combined into
            // one gravity.
            textView.setGravity(textView.toGravity(true, textView.alignX) | textView.toGravity(false, textView.alignY));
            // An empty color string leaves the default background or text color.
            if (!textView.backgroundColor.equals("")) {
                textView.setBackgroundColor(ViewUtils.parseColor(textView.backgroundColor));
            }
            if (!textView.fontColor.equals("")) {
                textView.setTextColor(ViewUtils.parseColor(textView.fontColor));
            }

            TextVisibilityCommand setVisible = new TextVisibilityCommand(textView);
            AdCore.addCommand("TextView.set_visible", setVisible);
            textView.container.commands.add(setVisible);
            TextBoundsCommand setBounds = new TextBoundsCommand(textView);
            AdCore.addCommand("TextView.set_bounds", setBounds);
            textView.container.commands.add(setBounds);
            TextFontColorCommand setFontColor = new TextFontColorCommand(textView);
            AdCore.addCommand("TextView.set_font_color", setFontColor);
            textView.container.commands.add(setFontColor);
            TextBackgroundColorCommand setBackgroundColor = new TextBackgroundColorCommand(textView);
            AdCore.addCommand("TextView.set_background_color", setBackgroundColor);
            textView.container.commands.add(setBackgroundColor);
            TextTypefaceCommand setTypeface = new TextTypefaceCommand(textView);
            AdCore.addCommand("TextView.set_typeface", setTypeface);
            textView.container.commands.add(setTypeface);
            TextFontSizeCommand setFontSize = new TextFontSizeCommand(textView);
            AdCore.addCommand("TextView.set_font_size", setFontSize);
            textView.container.commands.add(setFontSize);
            TextFontStyleCommand setFontStyle = new TextFontStyleCommand(textView);
            AdCore.addCommand("TextView.set_font_style", setFontStyle);
            textView.container.commands.add(setFontStyle);
            TextGetCommand getText = new TextGetCommand(textView);
            AdCore.addCommand("TextView.get_text", getText);
            textView.container.commands.add(getText);
            TextSetCommand setText = new TextSetCommand(textView);
            AdCore.addCommand("TextView.set_text", setText);
            textView.container.commands.add(setText);
            TextAlignCommand align = new TextAlignCommand(textView);
            AdCore.addCommand("TextView.align", align);
            textView.container.commands.add(align);
            textView.container.commandNames.add("TextView.set_visible");
            textView.container.commandNames.add("TextView.set_bounds");
            textView.container.commandNames.add("TextView.set_font_color");
            textView.container.commandNames.add("TextView.set_background_color");
            textView.container.commandNames.add("TextView.set_typeface");
            textView.container.commandNames.add("TextView.set_font_size");
            textView.container.commandNames.add("TextView.set_font_style");
            textView.container.commandNames.add("TextView.get_text");
            textView.container.commandNames.add("TextView.set_text");
            textView.container.commandNames.add("TextView.align");

            this.textViews.put(id, textView);
            this.views.put(id, view);
            this.editableFlags.put(id, true);
        } else {
            AdButton button;
            // The "button" flag picks the device default button style; otherwise the plain
            // constructor is used. Either way the button configures itself in setup.
            if (data.getBoolean("button")) {
                button = new AdButton(context, android.R.style.Widget_DeviceDefault_Button, msg, id, this);
            } else {
                button = new AdButton(context, msg, id, this);
            }
            view = button;
            button.setup();
            this.buttons.put(id, button);
            this.views.put(id, view);
            this.editableFlags.put(id, false);
        }
        return view;
    }

    public boolean removeTextView(AdMessage msg) {
        int id = msg.data.getInt("id");
        View view = this.views.remove(id);
        // The flag picks which map to search, so a text view without a flag cannot be found and is
        // reported missing.
        Boolean isEditable = this.editableFlags.remove(id);

        TextView textViewout = null;
        if (isEditable != null) {
            // true means the view was stored in textViews, false in buttons.
            HashMap<Integer, ?> viewMap = isEditable ? this.textViews : this.buttons;
            textViewout = (TextView) viewMap.remove(id);
        }

        if (view == null || textViewout == null) {
            // error
            AdController controller = AdCore.getController();
            controller.getSessionManager().reportMissingView(msg.type, "" + id);
            return false;
        }

        this.removeView(textViewout);

        return true;
    }

    public boolean removeVideoView(AdMessage msg) {
        int id = msg.data.getInt("id");

        // As with images, the entries are removed from both maps before the check.
        View view = this.views.remove(id);
        AdVideoView videoView = this.videoViews.remove(id);

        if (view == null || videoView == null) {
            // error
            AdController controller = AdCore.getController();
            controller.getSessionManager().reportMissingView(msg.type, "" + id);
            return false;
        }


        // The player is released before the view leaves the layout.
        if (videoView.mediaPlayer != null) {
            videoView.releasePlayer();
        }

        if (videoView.progressUpdater != null) {
            // Setting stopUpdates tells the progress updater to stop; the executor is then shut
            // down so no new tasks start.
            videoView.stopUpdates = true;
        }

        videoView.executor.shutdown();

        this.removeView(videoView);

        return true;
    }

    public boolean removeWebView(AdMessage msg) {
        int id = msg.data.getInt("id");
        AdController controller = AdCore.getController();

        View view = this.views.remove(id);
        AdWebView webView = this.webViews.remove(id);

        if (view == null || webView == null) {
            // error
            controller.getSessionManager().reportMissingView(msg.type, "" + id);
            return false;
        }

        // The module is removed from the bridge by the web view's module id before the view leaves
        // the layout.
        controller.getModuleBridge().removeModule(webView.moduleId);
        // Remove and cleanup for webview
        this.removeView(webView);

        return true;
    }

    public int containerWidth;
    public int containerHeight;
    /**
     * Last exposure percentage reported by updateExposure, 0 to 100.
     */
    public float lastExposure = 0;
    public String adSessionId;
    public VideoView videoView;
    public boolean isAttached;
    /**
     * Set to end the updateExposure polling chain at its next tick.
     */
    public boolean destroyed;
    /**
     * Holds every child view by id; each id is also in exactly one of the type-specific maps below
     * when created by this class.
     */
    public HashMap<Integer, View> views = new HashMap<>();
    public HashMap<Integer, AdImageView> imageViews = new HashMap<>();
    public HashMap<Integer, AdTextView> textViews = new HashMap<>();
    public HashMap<Integer, AdButton> buttons = new HashMap<>();
    public HashMap<Integer, AdVideoView> videoViews = new HashMap<>();
    public HashMap<Integer, AdWebView> webViews = new HashMap<>();
    /**
     * true for ids in textViews and false for ids in buttons.
     */
    public HashMap<Integer, Boolean> editableFlags = new HashMap<>();
    /**
     * Sent as m_target on every touch, size and exposure message from this container.
     */
    public int targetId;
    public Context context;
    public boolean isPlaying;
    public boolean isLocked;
    /**
     * When set, touch ups no longer change the controller's active ad, but touch messages are
     * still sent.
     */
    public boolean touchDisabled;
    /**
     * The commands registered by the create methods, with their names at the same index in
     * commandNames.
     */
    public ArrayList<AdCommand> commands = new ArrayList<>();
    public ArrayList<String> commandNames = new ArrayList<>();

    /**
     * Registers the view as an obstruction of the given kind with the viewability tracker, passing
     * null as the third argument. Nothing happens when the tracker or view is null, and a
     * RuntimeException from the tracker is ignored.
     */
    public void registerObstruction(View view, ObstructionKind kind) {
        ViewabilitySession vt = this.viewabilityTracker;
        if (vt != null && view != null) {
            try {
                vt.addObstruction(view, kind, null);
            } catch (RuntimeException e) {
                return;
            }
        }
    }
}
