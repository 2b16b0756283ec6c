/* Stand-in for the AppLovin MAX SDK: the served one gets no SDK key here and only its own fixed hosts, so its units never answer (README); only the members the ad library calls. */
package com.applovin.mediation.nativeAds;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad into view, whose taps are then clicks. */
    public void loadAd(MaxNativeAdView view) {
        AppLovinSdk.load(adUnitId, ad -> {
            if (listener == null) return;
            view.render(ad, v -> {
                if (listener != null) listener.onNativeAdClicked(ad);
            });
            listener.onNativeAdLoaded(view, ad);
        }, (id, error) -> {
            if (listener != null) listener.onNativeAdLoadFailed(id, error);
        });
    }

    /** Stops the ad's callbacks. */
    public void destroy(MaxAd ad) {
        listener = null;
    }

    /** Releases the loader and its listener. */
    public void destroy() {
        listener = null;
    }
}
