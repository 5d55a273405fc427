/*
 * A surface view that shows the container's MediaPlayer and reports playback to the module bridge.
 * The player is attached to the surface when the surface is created. onPrepared marks the view
 * ready for the player commands, hides the progress bar and, if the timer is enabled, starts a
 * background loop that posts progress reports to the main thread. onCompletion sends a completion
 * report, and errors are only logged. releasePlayer frees the player and sets the field to null;
 * the progress check reads that field.
 */
package app.ad.container;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ProgressBar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ads.support.core.AdCore;

/** Shows the container's MediaPlayer and reports its progress and completion to the module bridge. */
public class AdVideoView extends SurfaceView implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {
    public AdMessage message;
    public AdContainer container;
    public String adSessionId, filePath;
    public int x, y, width, height, videoWidth, videoHeight;
    public float density;
    public boolean timerEnabled, progressEnabled, streaming, prepared;
    /**
     * The executor's loop thread reads this flag, so volatile makes a write from another thread
     * visible there.
     */
    public volatile boolean stopUpdates;
    public MediaPlayer mediaPlayer;
    public ProgressBar progressBar;
    public Runnable progressUpdater;
    /**
     * A single thread runs at most one progress loop at a time; a second onPrepared queues its
     * loop behind the first.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AdVideoView(Context context, AdMessage message, int id, AdContainer container) {
        super(context);
        this.message = message;
        this.container = container;
        setId(id);
        getHolder().addCallback(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (timerEnabled) {
            // Every 200 ms, until stopUpdates, the main thread reports the time while playing.
            progressUpdater = () -> {
                while (!stopUpdates) {
                    // The player is only touched on the main thread, and the null check covers a
                    // release that happens between posting and running.
                    ViewUtils.postDelayed(() -> {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            report("VideoView.on_progress");
                        }
                    }, 0);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            };
            executor.execute(progressUpdater);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        onPlayerError();
        // Returning true tells MediaPlayer the error is handled, so onCompletion is not called for
        // it.
        return true;
    }

    public void onPlayerError() {
        AdLog.log(AdLog.ERROR, "Video " + getId() + " failed: " + filePath);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        report("VideoView.on_complete");
    }

    private void report(String type) {
        JsonObject data = new JsonObject();
        AdCore.put(data, "id", getId());
        AdCore.put(data, "container_id", container.containerId);
        AdCore.put(data, "ad_session_id", adSessionId);
        // Milliseconds become seconds; for example, 1500 ms is reported as 1.5.
        AdCore.put(data, "time", mediaPlayer.getCurrentPosition() / 1000.0);
        new AdMessage(type, data).send();
    }

    public void releasePlayer() {
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A player that was set before the surface existed gets its display here.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
