/* Stand-in for the Pangle (PAG) ad SDK, which no registry here serves: only the members the ad library calls. */
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.StandIn;

/** A full-screen dialog with the stand-in creative: a tap is a click, back or close dismisses it. */
public class PAGInterstitialAd {
    private final String slotId;
    private PAGInterstitialAdInteractionListener listener;

    private PAGInterstitialAd(String slotId) {
        this.slotId = slotId;
    }

    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        StandIn.load(slotId, listener::onError, () -> new PAGInterstitialAd(slotId), listener::onAdLoaded);
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView creative = StandIn.creative(activity, slotId);
        creative.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
        dialog.setContentView(creative);
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onAdDismissed();
        });
        dialog.show();
        if (listener != null) listener.onAdShowed();
    }
}
