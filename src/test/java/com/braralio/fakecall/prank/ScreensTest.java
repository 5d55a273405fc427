/*
 * Robolectric tests for two screens opened through CallTest.open. In the chat screen each
 * non-empty sent message is answered with the next hero_answers string. In the video picker,
 * clicking list row i plays raw video i.
 */
package com.braralio.fakecall.prank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.braralio.fakecallprank.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void heroAnswersEachMessageWithTheNextLine() {
        MohadataChat chat = CallTest.open(R.id.startChat, MohadataChat.class);
        String[] answers = chat.getResources().getStringArray(R.array.hero_answers);
        // The blank third message must add neither a bubble nor an answer, so the count stays at
        // four.
        String[] said = {"Hi", "How are you?", ""};
        for (String text : said) {
            chat.messageText.setText(text);
            chat.findViewById(R.id.send).performClick();
        }
        // Bubbles alternate sent text and answer, and the answer index follows the count of
        // non-empty messages: "Hi" gets answers[0], the second gets answers[1].
        String[] shown = {"Hi", answers[0], "How are you?", answers[1]};
        assertEquals(shown.length, chat.messages.getChildCount());
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i], ((TextView) chat.messages.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void pickingAVideoPlaysIt() {
        IkhtiyarVideo screen = CallTest.open(R.id.chooseVideo, IkhtiyarVideo.class);
        ListView list = screen.findViewById(R.id.list);
        int[] videos = {R.raw.video1, R.raw.video2};
        for (int i = 0; i < videos.length; i++) {
            // Row position i is also passed as its id, and row i must select videos[i].
            list.performItemClick(null, i, i);
            assertEquals("android.resource://com.braralio.fakecallprank/" + videos[i], shadowOf(screen.videoView).getVideoURIString());
            assertTrue(screen.videoView.isPlaying());
        }
    }
}
