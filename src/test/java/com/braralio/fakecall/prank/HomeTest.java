/*
 * Checks the home screen's cards, consent dialog, banner and interstitial ads, camera permission
 * flow, and share, store and privacy links. start idles the main looper after setup so that work
 * posted during creation has run. ConsentInformation keeps the consent status for the application,
 * so store changes what the next start sees. canHandle adds a resolver entry, so intents that are
 * checked for a handler before starting find one.
 */
package com.braralio.fakecall.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import androidx.cardview.widget.CardView;
import com.braralio.fakecallprank.R;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The home screen as the host starts it
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Toast shown when no app resolves an intent; it is compared verbatim.
     */
    private static final String NO_APP = "There is no app availalbe for this task";

    private static MainActivity start() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static void canHandle(Intent intent) {
        // The package manager shadow resolves the intent only once a ResolveInfo with an activity
        // is added for it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "some.app";
        info.activityInfo.name = "some.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static void store(ConsentStatus status) {
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(status);
    }

    @Test
    public void homeStartsWithCardsSoundConsentAndInterstitial() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        AudioManager audio = (AudioManager) c.get().getSystemService(Context.AUDIO_SERVICE);
        // The music stream is muted before setup so the later check shows that the home screen
        // unmutes it.
        shadowOf(audio).setIsStreamMute(AudioManager.STREAM_MUSIC, true);
        MainActivity home = c.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.scheduleCall, R.id.startChat, R.id.chooseAudio, R.id.chooseVideo, R.id.Rate, R.id.Share, R.id.More}) {
            // Each card must be a CardView and actually shown.
            assertTrue(home.findViewById(id) instanceof CardView && home.findViewById(id).isShown());
        }
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertTrue(home.consentDialog.isShowing());
        assertNotNull(home.interstitialAd);
    }

    @Test
    public void consentYesLoadsBannerAndIsRemembered() {
        MainActivity home = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == home.consentDialog && dialog.isShowing());
        // The dialog cannot be cancelled, so it must be answered.
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(home.mAdView);
        dialog.findViewById(R.id.button_yes).performClick();
        assertFalse(dialog.isShowing());
        // The banner is created only after consent is given, and it loads right away.
        assertEquals("loaded", home.mAdView.state);

        for (int run = 0; run < 2; run++) { // with the PERSONALIZED that Yes stored, then NON_PERSONALIZED
            MainActivity later = start();
            // With a status already stored, no dialog is built and the banner loads directly.
            assertNull(later.consentDialog);
            assertEquals("loaded", later.mAdView.state);
            store(ConsentStatus.NON_PERSONALIZED);
        }
    }

    @Test
    public void privacyLinkOpensPolicyOrToasts() {
        MainActivity home = start();
        home.consentDialog.findViewById(R.id.consent).performClick();
        // No handler is registered yet, so the link only shows a toast and starts nothing.
        assertEquals(NO_APP, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(home.getString(R.string.privacy_policy)));
        canHandle(view);
        home.consentDialog.findViewById(R.id.consent).performClick();
        // filterEquals compares action and data, so the started intent must view the privacy
        // policy URL.
        assertTrue(view.filterEquals(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void bannerFollowsLifecycle() {
        // A stored status makes setup load the banner, so the lifecycle calls below act on it.
        store(ConsentStatus.PERSONALIZED);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = c.get();
        c.pause();
        assertEquals("paused", home.mAdView.state);
        c.resume();
        assertEquals("resumed", home.mAdView.state);
        c.pause().stop().destroy();
        assertEquals("destroyed", home.mAdView.state);
        // Destroy also empties the banner view.
        assertEquals(0, home.mAdView.getChildCount());
    }

    // clicks a card with the camera denied and answers the permission request it makes
    private static MainActivity answer(int card, boolean grant) {
        MainActivity home = start();
        home.findViewById(card).performClick();
        // The camera is not granted here, so the click asks for permissions instead of starting a
        // screen.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Cleared so that only a start made after the result is seen.
        shadowOf(home).clearNextStartedActivities();
        if (grant) shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // The same result is given for both entries of the results array.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result, result});
        return home;
    }

    @Test
    public void permissionResultOpensScreenOrFinishes() {
        int[] cards = {R.id.chooseAudio, R.id.startChat, R.id.chooseVideo, R.id.scheduleCall};
        Class<?>[] screens = {IkhtiyarAudio.class, MohadataChat.class, IkhtiyarVideo.class, Idadat.class};
        for (int n = 0; n < 4; n++) {
            MainActivity home = answer(cards[n], true);
            // Each card uses its own request code, 1 to 4 in this order.
            assertEquals(n + 1, shadowOf(home).getLastRequestedPermission().requestCode);
            assertEquals(screens[n].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertEquals("Permission granted", ShadowToast.getTextOfLatestToast());
            assertFalse(home.isFinishing());
            // The grant stays on the application for the rest of the test, so it is revoked to
            // make the next card ask again.
            shadowOf(home.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        }
        MainActivity home = answer(R.id.startChat, false);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Opps..Permission Denied", ShadowToast.getTextOfLatestToast());
        // A denial shows a toast, starts nothing and finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void shareSendsLinkOrToasts() {
        MainActivity home = start();
        home.findViewById(R.id.Share).performClick();
        assertEquals(NO_APP, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        canHandle(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        home.findViewById(R.id.Share).performClick();
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text ends with the store link built from the package name.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + home.getPackageName()));
    }

    @Test
    public void moreOpensStorePage() {
        MainActivity home = start();
        home.findViewById(R.id.More).performClick();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(home.getString(R.string.more_apps_url)));
        // No handler is registered here, yet the view intent is started, so this card starts it
        // without checking for one.
        assertTrue(view.filterEquals(shadowOf(home).getNextStartedActivity()));
    }
}
