/* Stand-in for the Pangle (PAG) ad SDK, which no registry here serves: only the members the ad library calls. */
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.api.StandIn;

/** A banner whose view is the stand-in creative; it reports its showing once a listener is set. */
public class PAGBannerAd {
    private View bannerView;
    private PAGBannerAdInteractionListener listener;

    private PAGBannerAd(String slotId) {
        bannerView = StandIn.creative(StandIn.context(), slotId);
        bannerView.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
    }

    public static void loadAd(String slotId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        StandIn.load(slotId, listener::onError, () -> new PAGBannerAd(slotId), listener::onAdLoaded);
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        this.listener = listener;
        StandIn.post(() -> {
            if (this.listener != null) this.listener.onAdShowed();
        });
    }

    public View getBannerView() {
        return bannerView;
    }

    public void destroy() {
        listener = null;
        bannerView = null;
    }
}
