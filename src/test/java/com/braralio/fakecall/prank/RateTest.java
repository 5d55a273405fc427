/*
 * Robolectric tests that drive the rating dialog from MainActivity's Rate card and Back key. Each
 * test starts a fresh MainActivity in start. openFromCard swaps the dialog builder's listeners for
 * recorders that append to heard. find walks the dialog's view tree to reach its rating bar,
 * buttons and text field. The tests check the store intent for a high rating, the feedback form
 * for a low one, and that Never stops any later showing.
 */
package com.braralio.fakecall.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.braralio.fakecallprank.R;
import com.codemybrainsout.ratingdialog.RatingDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// The Rate card and Back on the home screen open the rating dialog
@RunWith(RobolectricTestRunner.class)
public class RateTest {
    /**
     * Listener calls in arrival order: a rating as "<rating> <thresholdCleared>", feedback as its
     * bare text, so two calls read "[2.0 false, More voices]".
     */
    private final List<String> heard = new ArrayList<>();
    private MainActivity home;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // findViewById is used.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // MainActivity's listeners are empty: recorders take their place on the builder
    private RatingDialog openFromCard() {
        home.findViewById(R.id.Rate).performClick();
        // The cast holds only because the Rate card's click shows a RatingDialog as the latest
        // dialog.
        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Swapping listeners after show still takes effect, because RatingDialog reads
        // builder.ratingDialogListener only when a rating arrives.
        dialog.builder.ratingDialogListener = (rating, thanks) -> heard.add(rating + " " + thanks);
        dialog.builder.ratingDialogFormListener = text -> heard.add(text);
        return dialog;
    }

    @Test
    public void fiveStarsOpenTheStoreLink() {
        RatingDialog dialog = openFromCard();
        // setRating fires the bar's change listener. The assertions expect 5 to clear the
        // threshold MainActivity sets, and 2 below not to.
        find(dialog, RatingBar.class, null).setRating(5);
        // getNextStartedActivity pops the next recorded start, which must be the view intent built
        // from builder.playstoreUrl.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.braralio.fakecallprank", store.getDataString());
        assertEquals("[5.0 true]", heard.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void twoStarsTurnToFeedbackThatReachesTheListener() {
        RatingDialog dialog = openFromCard();
        find(dialog, RatingBar.class, null).setRating(2);
        // This first Submit click comes with the text still empty, so the dialog stays open and no
        // feedback is recorded.
        find(dialog, Button.class, "Submit").performClick();
        assertTrue(dialog.isShowing());
        find(dialog, EditText.class, null).setText("More voices");
        find(dialog, Button.class, "Submit").performClick();
        // The order shows that the rating listener ran at rating time, and the form listener only
        // on the second Submit.
        assertEquals("[2.0 false, More voices]", heard.toString());
        assertFalse(dialog.isShowing());
        // Null means no activity was started, so a low rating never opens the store.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backOpensTheDialogUntilNever() {
        // Back shows the dialog rather than finishing the activity, as the isFinishing check
        // confirms.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog && dialog.isShowing());
        assertFalse(home.isFinishing());
        // Not Now only dismisses, so the next Back shows the dialog again.
        find(dialog, Button.class, "Not Now").performClick();
        assertFalse(dialog.isShowing());
        home.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Never saves a flag in the dialog's SharedPreferences. From then on, show() returns
        // without calling super.show().
        find(dialog, Button.class, "Never").performClick();
        // If the shown-dialog count is unchanged after Back and the Rate card, neither call
        // displayed anything.
        int shown = ShadowDialog.getShownDialogs().size();
        home.onBackPressed();
        home.findViewById(R.id.Rate).performClick();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Breadth-first search from the decor view, where views is both the queue and the visited list
     * and n walks it as children are appended. The first view of the type is returned (its text
     * must equal text when given), or null when nothing matches.
     */
    private static <T extends View> T find(Dialog dialog, Class<T> type, String text) {
        List<View> views = new ArrayList<>(List.of(dialog.getWindow().getDecorView()));
        for (int n = 0; n < views.size(); n++) {
            View v = views.get(n);
            // With text given, the TextView cast requires type to be a TextView kind such as
            // Button. The label must match exactly, e.g. "Not Now".
            if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return type.cast(v);
            for (int c = 0; v instanceof ViewGroup && c < ((ViewGroup) v).getChildCount(); c++) views.add(((ViewGroup) v).getChildAt(c));
        }
        return null;
    }
}
