/*
 * Main menu of the app. On creation it requests an ad-consent update, loads an interstitial ad and
 * wires up seven cards. The four cards that open screens (Idadat, MohadataChat, IkhtiyarAudio,
 * IkhtiyarVideo) show the loaded interstitial first and open their screen once it is dismissed,
 * then load the next ad. With no ad loaded, they open the screen directly. On API 23 and later, a
 * missing camera permission triggers a request whose code (1 audio, 2 chat, 3 video, 4 schedule)
 * onRequestPermissionsResult maps back to the screen to open. The other cards rate, share or open
 * more apps, and back press shows the rating dialog.
 */
package com.braralio.fakecall.prank;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.consent.listener.ConsentUpdateListener;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.braralio.fakecallprank.R;
import com.codemybrainsout.ratingdialog.RatingDialog;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
	/**
	 * Non-null only while an ad has loaded and not yet been shown. Load callbacks set it, and
	 * showing or a failed load clears it.
	 */
	public InterstitialAd interstitialAd;
	public CardView scheduleCall, startChat, chooseAudio, chooseVideo, rateApp, shareApp,moreApp;
	// ordinal lookup table for switches over ConsentStatus
	public static class ConsentStatusMapper {

		/**
		 * Indexed by ConsentStatus ordinal: PERSONALIZED maps to 1, NON_PERSONALIZED to 2 and
		 * UNKNOWN to 3, and any other constant stays 0. Sizing the array from values() keeps every
		 * ordinal in range.
		 */
		public static final int[] statusOrdinals = new int[ConsentStatus.values().length];

		static {
			// Each assignment is guarded on its own, so a constant missing at run time throws
			// NoSuchFieldError that leaves only its own slot at 0.
			try {
				statusOrdinals[ConsentStatus.PERSONALIZED.ordinal()] = 1;
			} catch (java.lang.NoSuchFieldError ignored) {
			}
			try {
				statusOrdinals[ConsentStatus.NON_PERSONALIZED.ordinal()] = 2;
			} catch (NoSuchFieldError ignored) {
			}
			try {
				statusOrdinals[ConsentStatus.UNKNOWN.ordinal()] = 3;
			} catch (NoSuchFieldError ignored) {
			}
		}
	}

	/**
	 * Kept as a field so the accept button's listener can cancel the dialog it belongs to.
	 */
	public AlertDialog consentDialog;
	/**
	 * Stays null until loadAds runs, which is why the lifecycle methods check it before pausing,
	 * resuming or destroying the banner.
	 */
	public AdView mAdView;
	/**
	 * Builds the rating dialog by setting the builder's fields directly. The threshold of 4.0 is
	 * the star value the library compares the chosen rating against, the store URL serves ratings
	 * on one side of it, and the form texts serve the other.
	 */
	public void showRateDialog(){
		RatingDialog.Builder ratingBuilder= new RatingDialog.Builder(this);
		ratingBuilder.threshold = 4.0F;
		ratingBuilder.title="please Rate us ";
		ratingBuilder.titleTextColor=R.color.black;
		ratingBuilder.positiveText="Not Now";
		ratingBuilder.negativeText="Never";
		ratingBuilder.positiveTextColor= R.color.answer_call_background;
		ratingBuilder.negativeTextColor=R.color.answer_call_background;
		ratingBuilder.formTitle="Submit Feedback";
		ratingBuilder.feedbackFormHint="Tell us where we can improve";
		ratingBuilder.submitText="Submit";
		ratingBuilder.cancelText="Cancel";
		ratingBuilder.ratingBarColor=R.color.yellow;
		ratingBuilder.playstoreUrl="http://play.google.com/store/apps/details?id=com.braralio.fakecallprank";
		// Both listeners have empty bodies, so nothing here reacts to the rating or the feedback text.
		ratingBuilder.ratingDialogListener=new RatingDialog.Builder.RatingDialogListener() {
			@Override
			public void onRatingSelected(float rating, boolean thresholdCleared) {

			}
		};
		ratingBuilder.ratingDialogFormListener=new RatingDialog.Builder.RatingDialogFormListener() {
			@Override
			public void onFormSubmitted(String feedback) {

			}
		};



		// The dialog is created from the context stored in the builder, which was constructed with
		// this activity.
		RatingDialog ratingDialog=new RatingDialog(ratingBuilder.context, ratingBuilder);
		ratingDialog.show();
	}
	/**
	 * The dialog cannot be cancelled by back press or an outside tap, so it closes only when the
	 * accept button is pressed.
	 */
	public void showConsentDialog() {
		// Non-cancelable dialog asking for consent to personalized ads
		AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
		View dialogView = getLayoutInflater().inflate(R.layout.consent_gdpr, null);

		builder.setView(dialogView);
		builder.setCancelable(false);
		consentDialog = builder.create();
		consentDialog.show();

		Button acceptButton = dialogView.findViewById(R.id.button_yes);
		acceptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is cancelled first, then PERSONALIZED is stored, and then the banner
				// loads, so ads are requested only after consent is recorded.
				consentDialog.cancel();
				// store the consent status
				ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED);

				loadAds();
			}
		});

		TextView consent = dialogView.findViewById(R.id.consent);
		consent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the privacy policy address from the string resources, and shows a toast
				// instead when no app can open it.
				Intent intentBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy)));
				if(canHandleIntent(intentBrowser)) {
					startActivity(intentBrowser);
				} else {
					Toast.makeText(getApplicationContext(), "There is no app availalbe for this task" , Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
	/**
	 * Stores PERSONALIZED consent and then loads the banner. findViewById needs the main_activity
	 * layout, so this can only run after onCreate has set the content view.
	 */
	public void loadAds() {

			ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.PERSONALIZED);
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}
	/**
	 * Only CAMERA decides the outcome. If it is missing, both CAMERA and RECORD_AUDIO are
	 * requested with code 4 and false is returned, so the caller waits and
	 * onRequestPermissionsResult opens Idadat. True means the screen can open now.
	 */
	public boolean requestPermissionsForSchedule(){
		int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		List<String> listPermissionsNeeded = new ArrayList<>();
		if(cameraPermission!= PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.CAMERA);
			listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
		}
		if(!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 4);
			return false;
		}else
			return true;
	}
	/**
	 * Same check as requestPermissionsForSchedule, but with request code 1, which leads to
	 * IkhtiyarAudio.
	 */
	public boolean requestPermissionsForAudio(){
		int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		List<String> listPermissionsNeeded = new ArrayList<>();
		if(cameraPermission!= PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.CAMERA);
			listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
		}
		if(!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
			return false;
		}else
			return true;
	}
	/**
	 * Same check, with request code 2, which leads to MohadataChat.
	 */
	public boolean requestPermissionsForChat(){
		int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		List<String> listPermissionsNeeded = new ArrayList<>();
		if(cameraPermission!= PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.CAMERA);
			listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
		}
		if(!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 2);
			return false;
		}else
			return true;
	}
	/**
	 * Same check, with request code 3, which leads to IkhtiyarVideo.
	 */
	public boolean requestPermissionsForVideo(){
		int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		List<String> listPermissionsNeeded = new ArrayList<>();
		if(cameraPermission!= PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.CAMERA);
			listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
		}
		if(!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 3);
			return false;
		}else
			return true;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);



		// Asks for a consent information update for the publisher ID held in resources. The result
		// goes to a ConsentUpdateListener that is given this activity.
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		String[] publisherIds = {getString(R.string.Admob_id)};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentUpdateListener(this));
		// This request object is also captured by each card's dismissal callback and reused to
		// load the next interstitial.
		AdRequest adRequest = new AdRequest.Builder().build();

		InterstitialAd.load(this, getString(R.string.Interstitial_Ad_Unit_id), adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				MainActivity.this.interstitialAd = interstitialAd;
			}
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				// The callback has no parameter named interstitialAd, so this line clears the
				// activity's field.
				interstitialAd = null;
			}
		});




		scheduleCall = findViewById(R.id.scheduleCall);
		startChat = findViewById(R.id.startChat);
		chooseAudio = findViewById(R.id.chooseAudio);
		chooseVideo = findViewById(R.id.chooseVideo);
		rateApp = findViewById(R.id.Rate);
		shareApp = findViewById(R.id.Share);
		moreApp= findViewById(R.id.More);
		scheduleCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same pattern for all four cards. With an ad loaded, the target screen opens when
				// the ad is dismissed and the next ad is requested. Without one, the screen opens
				// directly.
				if (interstitialAd != null) {
					interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
						@Override
						public void onAdDismissedFullScreenContent() {
							// Below API 23, permissions are granted at install time, so the screen
							// opens without a runtime check.
							if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
								//API is lower than 23
								startActivity(new Intent(getApplicationContext(), Idadat.class));
							} else{
								//API is 23+
								if (requestPermissionsForSchedule()){
									startActivity(new Intent(getApplicationContext(), Idadat.class));
								}
							}
							// load the next interstitial
							InterstitialAd.load(MainActivity.this, getString(R.string.Interstitial_Ad_Unit_id), adRequest, new InterstitialAdLoadCallback() {
								@Override
								public void onAdLoaded(InterstitialAd interstitialAd) {
									MainActivity.this.interstitialAd = interstitialAd;
								}
								@Override
								public void onAdFailedToLoad(LoadAdError loadAdError) {
									interstitialAd = null;
								}
							});

						}
						@Override
						public void onAdShowedFullScreenContent() {
							// Once the ad shows, the field is null, so the next click takes the
							// direct path.
							interstitialAd = null;
						}
					});

					// The callback is attached before show, so both the shown and the dismissed
					// events reach it.
					interstitialAd.show(MainActivity.this);

				} else {
					if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
						//API is lower than 23
						startActivity(new Intent(getApplicationContext(), Idadat.class));
					} else{
						//API is 23+
						if (requestPermissionsForSchedule()){
							startActivity(new Intent(getApplicationContext(), Idadat.class));
						} else return;
					}
				}
			}
		});
		startChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same flow as scheduleCall, opening MohadataChat and using request code 2 through
				// requestPermissionsForChat.
				if (interstitialAd != null) {
					interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
						@Override
						public void onAdDismissedFullScreenContent() {
							if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
								//API is lower than 23
								startActivity(new Intent(getApplicationContext(), MohadataChat.class));
							} else{
								//API is 23+
								if (requestPermissionsForChat()){
									startActivity(new Intent(getApplicationContext(), MohadataChat.class));
								}
							}
							// load the next interstitial
							InterstitialAd.load(MainActivity.this, getString(R.string.Interstitial_Ad_Unit_id), adRequest, new InterstitialAdLoadCallback() {
								@Override
								public void onAdLoaded(InterstitialAd interstitialAd) {
									MainActivity.this.interstitialAd = interstitialAd;
								}
								@Override
								public void onAdFailedToLoad(LoadAdError loadAdError) {
									interstitialAd = null;
								}
							});

						}
						@Override
						public void onAdShowedFullScreenContent() {
							interstitialAd = null;
						}
					});

					interstitialAd.show(MainActivity.this);

				} else {
					if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
						//API is lower than 23
						startActivity(new Intent(getApplicationContext(), MohadataChat.class));
					} else{
						//API is 23+
						if (requestPermissionsForChat()){
							startActivity(new Intent(getApplicationContext(), MohadataChat.class));
						} else return;
					}
				}
			}
		});
		chooseAudio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same flow, opening IkhtiyarAudio and using request code 1 through
				// requestPermissionsForAudio.
				if (interstitialAd != null) {
					interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
						@Override
						public void onAdDismissedFullScreenContent() {
							if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
								//API is lower than 23
								startActivity(new Intent(MainActivity.this, IkhtiyarAudio.class));
							} else{
								//API is 23+
								if (requestPermissionsForAudio()){
									startActivity(new Intent(MainActivity.this, IkhtiyarAudio.class));
								}
							}
							// load the next interstitial
							InterstitialAd.load(MainActivity.this, getString(R.string.Interstitial_Ad_Unit_id), adRequest, new InterstitialAdLoadCallback() {
								@Override
								public void onAdLoaded(InterstitialAd interstitialAd) {
									MainActivity.this.interstitialAd = interstitialAd;
								}
								@Override
								public void onAdFailedToLoad(LoadAdError loadAdError) {
									interstitialAd = null;
								}
							});

						}
						@Override
						public void onAdShowedFullScreenContent() {
							interstitialAd = null;
						}
					});

					interstitialAd.show(MainActivity.this);

				} else {
					if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
						//API is lower than 23
						startActivity(new Intent(MainActivity.this, IkhtiyarAudio.class));
					} else{
						//API is 23+
						if (requestPermissionsForAudio()){
							startActivity(new Intent(MainActivity.this, IkhtiyarAudio.class));
						} else return;
					}
				}
			}
		});
		chooseVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same flow, opening IkhtiyarVideo and using request code 3 through
				// requestPermissionsForVideo.
				if (interstitialAd != null) {
					interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
						@Override
						public void onAdDismissedFullScreenContent() {
							if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
								//API is lower than 23
								startActivity(new Intent(MainActivity.this, IkhtiyarVideo.class));
							} else{
								//API is 23+
								if (requestPermissionsForVideo()){
									startActivity(new Intent(MainActivity.this, IkhtiyarVideo.class));
								}
							}
							// load the next interstitial
							InterstitialAd.load(MainActivity.this, getString(R.string.Interstitial_Ad_Unit_id), adRequest, new InterstitialAdLoadCallback() {
								@Override
								public void onAdLoaded(InterstitialAd interstitialAd) {
									MainActivity.this.interstitialAd = interstitialAd;
								}
								@Override
								public void onAdFailedToLoad(LoadAdError loadAdError) {
									interstitialAd = null;
								}
							});

						}
						@Override
						public void onAdShowedFullScreenContent() {
							interstitialAd = null;
						}
					});

					interstitialAd.show(MainActivity.this);

				} else {
					if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
						//API is lower than 23
						startActivity(new Intent(MainActivity.this, IkhtiyarVideo.class));
					} else{
						//API is 23+
						if (requestPermissionsForVideo()){
							startActivity(new Intent(MainActivity.this, IkhtiyarVideo.class));
						} else return;
					}
				}
			}
		});


		rateApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If showing the rating dialog throws ActivityNotFoundException, the store page
				// for this package is opened with ACTION_VIEW instead.
				try {
					showRateDialog();
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
				}
			}
		});

		shareApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Builds the same plain-text share message as the call screen, with the app name
				// followed by a store link for this package.
				Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)+" ** "+"Install from this link : https://play.google.com/store/apps/details?id="+getPackageName());

					sendIntent.setType("text/plain");
					if(canHandleIntent(sendIntent)) {
						startActivity(sendIntent);
					} else {
						Toast.makeText(MainActivity.this, "There is no app availalbe for this task" , Toast.LENGTH_SHORT).show();
					}
			}
		});
		moreApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the more-apps address from the string resources in whichever app handles
				// ACTION_VIEW.
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(getString(R.string.more_apps_url))));
			}
		});

		// Clears any mute on the music stream, which MediaPlayer uses by default, so the voices
		// played by the call screens can be heard.
		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);


	}


	@Override
	public void onBackPressed() {
		// super is not called, so back press only shows the rating dialog and never leaves this
		// screen by itself.
		showRateDialog();
	}

	/**
	 * Returns true when at least one activity matches the intent under MATCH_DEFAULT_ONLY, which
	 * is what the share and privacy links check before calling startActivity.
	 */
	public boolean canHandleIntent(Intent intent){

		PackageManager packageManager = getPackageManager();
		List activityList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (activityList.size() > 0) {
			return true;
		}
		return false;
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An interrupted request delivers empty arrays: a cancellation, which changes nothing.
		if (permissions.length == 0) {
			return;
		}
		// Only the first requested permission is checked, and it is CAMERA. For example, code 2
		// with CAMERA granted opens MohadataChat even if RECORD_AUDIO was refused.
		if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
			Intent intent=null;
			// Each request code maps back to the screen whose card asked for the permission, and
			// an unknown code opens nothing but still shows the toast.
			switch (requestCode){
				case 1:
					intent = new Intent(getApplicationContext(), IkhtiyarAudio.class);
					startActivity(intent);
					break;
				case 2:
					intent = new Intent(getApplicationContext(), MohadataChat.class);
					startActivity(intent);
					break;
				case 3:
					intent = new Intent(getApplicationContext(), IkhtiyarVideo.class);
					startActivity(intent);
					break;
				case 4:
					intent = new Intent(getApplicationContext(), Idadat.class);
					startActivity(intent);

			}
			Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
		} else {
			// A refused camera permission closes the main menu activity as well as showing the
			// toast.
			Toast.makeText(this, "Opps..Permission Denied", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/** Called when leaving the activity */
	@Override
	public void onPause() {
		// The banner is paused while the screen is hidden and resumed in onResume. Each step is
		// skipped when loadAds never ran and mAdView is still null.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	/** Called before the activity is destroyed */
	@Override
	public void onDestroy() {
		// The banner is destroyed before super.onDestroy, while the activity still holds it.
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

}
