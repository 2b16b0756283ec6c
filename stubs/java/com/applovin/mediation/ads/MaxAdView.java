/* Stand-in for the AppLovin MAX SDK: the served one gets no SDK key here and only its own fixed hosts, so its units never answer (README); only the members the ad library calls. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

/** A banner: once loaded it holds the stand-in creative, a tap on it is a click. */
public class MaxAdView extends RelativeLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
    }

    public void loadAd() {
        AppLovinSdk.load(adUnitId, ad -> {
            if (listener == null) return;
            removeAllViews();
            View creative = AppLovinSdk.creative(getContext(), adUnitId);
            creative.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(ad);
            });
            addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onAdLoaded(ad);
            listener.onAdDisplayed(ad);
        }, (id, error) -> {
            if (listener != null) listener.onAdLoadFailed(id, error);
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
