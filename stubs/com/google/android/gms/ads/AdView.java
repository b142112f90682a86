// Stand-in for the ad SDK's banner view: there is no ad network here, so the banner shows a
// placeholder word that tells which kind of request the screen made.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        Bundle extras = adRequest.getNetworkExtrasBundle(AdMobAdapter.class);
        boolean npa = extras != null && "1".equals(extras.getString("npa"));
        setText(npa ? "Ad: non-personalized" : "Ad: personalized");
    }
}
