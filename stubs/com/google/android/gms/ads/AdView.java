// Stand-in for the ad SDK's banner view: a loaded banner shows a plain "Ad" placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    public String state = "new";

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows a text placeholder at once, where the real banner loads an ad over the network.
     */
    public void loadAd(AdRequest request) {
        removeAllViews();
        TextView ad = new TextView(getContext());
        ad.setText("Ad");
        addView(ad);
        state = "loaded";
    }

    public void pause() {
        state = "paused";
    }

    public void resume() {
        state = "resumed";
    }

    public void destroy() {
        removeAllViews();
        state = "destroyed";
    }
}
