/*
 * Reacts to a consent information update by mapping the status through MainActivity's table:
 * values 1 and 2 load the ads, 3 shows the consent dialog, and any other value does nothing.
 */
package app.ads.consent.listener;

import com.braralio.fakecall.prank.MainActivity;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;

/** Loads the banner when consent is known, else asks for it with the consent dialog. */
public class ConsentUpdateListener implements ConsentInfoUpdateListener {
	private final MainActivity activity;

	public ConsentUpdateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConsentInfoUpdated(ConsentStatus status) {
		switch (MainActivity.ConsentStatusMapper.statusOrdinals[status.ordinal()]) {
			case 1:
			case 2:
				activity.loadAds();
				break;
			case 3:
				activity.showConsentDialog();
				break;
		}
	}
}
