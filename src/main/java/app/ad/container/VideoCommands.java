/*
 * The VideoView commands: visibility and bounds reuse the shared setters. Play, pause, seek and
 * volume go through a base that passes the view's MediaPlayer and the message data to play, and
 * only after onPrepared has set prepared.
 */
package app.ad.container;

import android.media.MediaPlayer;

class VideoVisibilityCommand extends VisibilityCommand {
    VideoVisibilityCommand(AdVideoView view) {
        super(view);
    }
}

class VideoBoundsCommand extends BoundsCommand {
    VideoBoundsCommand(AdVideoView view) {
        super(view);
    }
}

// Drives the player once it is prepared; before that a command does nothing.
abstract class PlayerCommand extends AdCommand {
    PlayerCommand(AdVideoView view) {
        super(view);
    }

    void run(AdMessage m) {
        if (((AdVideoView) view).prepared) {
            play(((AdVideoView) view).mediaPlayer, m.data);
        }
    }

    abstract void play(MediaPlayer player, JsonObject data);
}

class VideoPlayCommand extends PlayerCommand {
    VideoPlayCommand(AdVideoView view) {
        super(view);
    }

    void play(MediaPlayer player, JsonObject data) {
        player.start();
    }
}

class VideoPauseCommand extends PlayerCommand {
    VideoPauseCommand(AdVideoView view) {
        super(view);
    }

    void play(MediaPlayer player, JsonObject data) {
        player.pause();
    }
}

// "time" is in seconds.
class VideoSeekCommand extends PlayerCommand {
    VideoSeekCommand(AdVideoView view) {
        super(view);
    }

    void play(MediaPlayer player, JsonObject data) {
        // Seconds become milliseconds; for example, time 2.5 seeks to 2500, and a missing key
        // seeks to 0.
        player.seekTo((int) (data.getDouble("time") * 1000));
    }
}

// "volume" is 0..1.
class VideoVolumeCommand extends PlayerCommand {
    VideoVolumeCommand(AdVideoView view) {
        super(view);
    }

    void play(MediaPlayer player, JsonObject data) {
        float volume = (float) data.getDouble("volume");
        // Both channels get the same level; for example, 0.5 halves each one, and a missing key
        // gives 0.
        player.setVolume(volume, volume);
    }
}
