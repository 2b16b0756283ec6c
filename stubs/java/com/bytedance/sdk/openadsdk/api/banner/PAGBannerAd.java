/* Stand-in for the Pangle (PAG) ad SDK, which no registry here serves: only the members the ad library calls. */
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.api.StandIn;

/** A banner whose view is the stand-in creative; like the SDK, it reports its showing once that view is on screen. */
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
        Runnable showed = () -> {
            if (this.listener != null) this.listener.onAdShowed();
        };
        if (bannerView.isAttachedToWindow()) {
            StandIn.post(showed);
            return;
        }
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                StandIn.post(showed);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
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
