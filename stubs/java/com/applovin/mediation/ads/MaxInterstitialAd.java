/* Stand-in for the AppLovin MAX SDK: the served one gets no SDK key here and only its own fixed hosts, so its units never answer (README); only the members the ad library calls. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

/** A full-screen dialog with the stand-in creative: a tap is a click, back dismisses it. */
public class MaxInterstitialAd {
    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener;
    private MaxAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AppLovinSdk.load(adUnitId, loaded -> {
            ad = loaded;
            if (listener != null) listener.onAdLoaded(loaded);
        }, (id, error) -> {
            if (listener != null) listener.onAdLoadFailed(id, error);
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        MaxAd shown = ad;
        ad = null;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View creative = AppLovinSdk.creative(activity, adUnitId);
        creative.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(shown);
        });
        dialog.setContentView(creative);
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onAdHidden(shown);
        });
        dialog.show();
        if (listener != null) listener.onAdDisplayed(shown);
    }

    public void destroy() {
        listener = null;
        ad = null;
    }
}
