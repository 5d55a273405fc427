/*
 * Runs the fake-call screens end to end. open taps a home card with the camera permission already
 * granted, next catches the started intent and builds the screen it names, and schedule types a
 * delay into Idadat and taps schedule. The media player shadow needs each voice resource
 * registered before a player can prepare, which the @Before method does for both voices. The tests
 * then check when IqbalItissal starts, how its ringtone player behaves across the activity
 * lifecycle, and what its buttons do.
 */
package com.braralio.fakecall.prank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListView;

import com.braralio.fakecallprank.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

    static DataSource voice(int id) {
        // Builds the same android.resource URI the screens play, so it serves as the shadow's
        // media-info key and as the expected data source.
        return DataSource.toDataSource("android.resource://com.braralio.fakecallprank/" + id);
    }

    /** Opens a screen as a home card does (with or without the interstitial) and asserts it was started. */
    static <T extends Activity> T open(int card, Class<T> screen) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The permission is granted before the click, so the card opens its screen without a
        // permission request.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(card).performClick();
        return next(home, screen);
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Starts are posted, so the looper is idled before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start, so the intent is replayed into a freshly built
        // activity.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Idadat schedule(String delay) {
        Idadat idadat = open(R.id.scheduleCall, Idadat.class);
        idadat.delayText.setText(delay);
        idadat.findViewById(R.id.schedule).performClick();
        return idadat;
    }

    @Before
    public void voices() {
        ShadowMediaPlayer.addMediaInfo(voice(R.raw.voice1), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(voice(R.raw.voice2), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void scheduledCallRingsWhenDueAndBackCancelsAPendingOne() {
        Idadat idadat = schedule("2");
        assertEquals("The call comes in 2 s", ShadowToast.getTextOfLatestToast());
        // With a 2 s delay nothing has started at 1900 ms, and the next 100 ms reaches the due
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(idadat).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        IqbalItissal call = next(idadat, IqbalItissal.class);

        // A second call is scheduled, then back on the open call screen finishes it. Idling 5 s
        // past the due time shows that the pending start was dropped.
        idadat.findViewById(R.id.schedule).performClick();
        call.onBackPressed();
        assertTrue(call.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(idadat).getNextStartedActivity());
    }

    @Test
    public void emptyDelayOnlyToasts() {
        Idadat idadat = schedule("");
        assertEquals("Enter the delay in seconds", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(idadat).getNextStartedActivity());
    }

    @Test
    public void callScreenShowsTheHeroRunsTheTimerAndLoopsVoice1() {
        IqbalItissal call = next(schedule("0"), IqbalItissal.class);
        assertEquals(call.getString(R.string.Chat_name), call.heroNameText.getText().toString());
        assertEquals(call.getString(R.string.NumberPhone), call.heroNumberText.getText().toString());
        assertNotNull(call.heroImage.getBackground());
        MediaPlayer first = call.ringtonePlayer;
        assertEquals(voice(R.raw.voice1), shadowOf(first).getDataSource());
        assertTrue(first.isPlaying());
        // When playback completes, that player is released and a new one starts playing, so the
        // voice loops through a fresh player each time.
        shadowOf(first).invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertNotSame(first, call.ringtonePlayer);
        assertTrue(call.ringtonePlayer.isPlaying());
        // Robolectric keeps the window hidden, and a hidden Chronometer does not tick
        call.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // 3500 ms of ticking reads as 00:03.
        assertEquals("00:03", call.callTimer.getText().toString());
    }

    @Test
    public void pickedVoiceIsTheOneTheCallPlays() {
        IkhtiyarAudio audio = open(R.id.chooseAudio, IkhtiyarAudio.class);
        ListView list = audio.findViewById(R.id.list);
        // Position 1 is voice2, and the choice outlives the audio screen to be used by the next
        // call.
        list.performItemClick(null, 1, 1);
        assertEquals("voice2 is the call's voice", ShadowToast.getTextOfLatestToast());
        IqbalItissal call = next(schedule("0"), IqbalItissal.class);
        assertEquals(voice(R.raw.voice2), shadowOf(call.ringtonePlayer).getDataSource());
        assertTrue(call.ringtonePlayer.isPlaying());
    }

    @Test
    public void leavingTheCallReleasesTheVoiceAndReturningPlaysItUnlessMuted() {
        Idadat idadat = schedule("0");
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<IqbalItissal> controller =
                Robolectric.buildActivity(IqbalItissal.class, shadowOf(idadat).getNextStartedActivity()).setup();
        MediaPlayer player = controller.get().ringtonePlayer;
        // Stopping the screen releases its player.
        controller.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Restarting builds a new player that plays again.
        controller.restart().resume();
        player = controller.get().ringtonePlayer;
        assertTrue(player.isPlaying());

        controller.get().muteButton.performClick();
        // While muted, a stop and restart keeps the same player paused; only destroy releases it.
        controller.pause().stop().restart().resume();
        assertSame(player, controller.get().ringtonePlayer);
        assertFalse(player.isPlaying());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void callButtonsMuteAndFinishToTheChat() {
        IqbalItissal call = next(schedule("0"), IqbalItissal.class);
        MediaPlayer player = call.ringtonePlayer;
        call.muteButton.performClick();
        assertFalse(player.isPlaying());

        // Ending the call opens the chat screen, releases and clears the player and finishes the
        // call screen.
        call.finishCallButton.performClick();
        assertEquals(MohadataChat.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        assertNull(call.ringtonePlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(call.isFinishing());
    }
}
