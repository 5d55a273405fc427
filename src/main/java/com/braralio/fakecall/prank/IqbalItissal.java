/*
 * Shows a fake in-progress call screen. On creation it goes fullscreen, starts looping the voice
 * chosen in the default shared preferences, starts the call timer, fills in the caller's picture,
 * name and number from resources, and begins loading an interstitial ad. Ending the call opens
 * MohadataChat, then runs the back-press cleanup, which stops and releases the player and finishes
 * the screen, and then shows the ad if one has loaded. The ringtonePlayer field is shared by
 * playVoice, the mute button and the lifecycle methods, which check it for null because an earlier
 * step may already have released it.
 */
package com.braralio.fakecall.prank;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.braralio.fakecallprank.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;

public class IqbalItissal extends AppCompatActivity {

    /**
     * These view fields are filled in onCreate, while interstitialAd is only set by the ad load
     * callback through setInterstitialAd.
     */
    public TextView heroNameText, heroNumberText;
    public Chronometer callTimer;
    public MediaPlayer ringtonePlayer;
    public InterstitialAd interstitialAd;
    public ImageView heroImage, addCallButton, muteButton, finishCallButton, shareButton;


    @Override
    public void onBackPressed() {
        CallScreenExit.onExit();
        // Stopping, releasing and nulling the player before finish means onPause and onDestroy,
        // which run afterwards, find null and leave it alone.
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accept_call);
        // The immersive sticky flags hide the status and navigation bars, let a swipe show them
        // briefly, and hide them again, so the screen looks like a full-screen call.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        playVoice();

        AdRequest adRequest = new AdRequest.Builder().build();

        // Load the interstitial ad
        InterstitialAd.load(this, getString(R.string.Interstitial_Ad_Unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        interstitialAd = null;
                    }
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The callback's parameter shadows the field of the same name, so the
                        // static helper is used to store the loaded ad on the activity explicitly.
                        setInterstitialAd(IqbalItissal.this, interstitialAd);
                    }
                });

        addCallButton = findViewById(R.id.add_call);
        shareButton = findViewById(R.id.send_app);
        ImageView addVibrationButton = findViewById(R.id.add_vib);
        muteButton = findViewById(R.id.muet);
        heroImage = findViewById(R.id.img_hero_2);
        heroNameText = findViewById(R.id.name_hero_2);
        heroNumberText = findViewById(R.id.num_hero_2);
        callTimer = findViewById(R.id.second_cal);
        // The chronometer counts up from when the view was created, so the shown call length
        // starts at about zero when this screen opens.
        callTimer.start();

        heroImage.setBackgroundResource(R.drawable.img_chat);
        heroNameText.setText(getString(R.string.Chat_name));
        heroNumberText.setText(getString(R.string.NumberPhone));

        finishCallButton = findViewById(R.id.finish_call);
        finishCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat screen is started before onBackPressed finishes this activity, so the
                // chat takes this screen's place.
                startActivity(new Intent(getApplicationContext(),MohadataChat.class));
                onBackPressed();
                if (interstitialAd != null) {
                    interstitialAd.show(IqbalItissal.this);
                }
                callTimer.stop();
            }
        });
        addCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stop() does not trigger the completion listener, so muting also ends the replay
                // loop set up in playVoice.
                if(ringtonePlayer != null)
                ringtonePlayer.stop();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the app name followed by a store link built from this
                // package's name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)+" ** "+"Install from this link : https://play.google.com/store/apps/details?id="+getPackageName());
                sendIntent.setType("text/plain");
                // The handler check comes first because startActivity throws
                // ActivityNotFoundException when no app can take the intent.
                if(canHandleIntent(sendIntent)) {
                    startActivity(sendIntent);
                } else {
                    Toast.makeText(IqbalItissal.this, "There is no app availalbe for this task" , Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Reads the preference "voice", which defaults to "voice1", and looks that name up as a raw
     * resource of this package; for example, "voice1" resolves to the raw resource named voice1.
     * When create returns null, nothing plays and no completion listener is set.
     */
    public void playVoice(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String voice = preferences.getString("voice","voice1");
        ringtonePlayer = MediaPlayer.create(getBaseContext(),getResources().getIdentifier(voice,"raw", this.getPackageName()));
        if(ringtonePlayer!=null){
            try {
                ringtonePlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ringtonePlayer.start();
            // replay the voice when it ends
            ringtonePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each completion releases the finished player and calls playVoice again,
                    // which rereads the preference and creates a new player, so the voice repeats
                    // until it is stopped.
                    mp.release();
                    playVoice();
                }
            });
        }
    }

    /**
     * Static helper that stores the ad on the given activity and returns the same ad; the caller
     * ignores the return value.
     */
    public static InterstitialAd setInterstitialAd(
            IqbalItissal activity, InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
        return interstitialAd;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A playing voice is released while the screen is hidden, and onResume plays it again. A
        // muted (stopped) player is kept, so it stays muted, and onDestroy releases it.
        if (ringtonePlayer != null && ringtonePlayer.isPlaying()) {
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }

@Override
public void onResume() {
    super.onResume();
    // onCreate has already created the player before the first onResume, so the voice is not
    // started twice. A null here means onPause released a playing voice or the last create failed.
    if (ringtonePlayer == null) {
        playVoice();
    }
}

    @Override
    public void onDestroy() {
        // This releases a player that was kept alive after muting, or one still held at
        // destruction.
        if (ringtonePlayer != null) {
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Returns true when at least one activity matches the intent under MATCH_DEFAULT_ONLY, which
     * counts only activities that startActivity can actually launch for an implicit intent.
     */
    public boolean canHandleIntent(Intent intent){

        PackageManager packageManager = getPackageManager();
        List activityList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (activityList.size() > 0) {
            return true;
        }
        return false;
    }

}
