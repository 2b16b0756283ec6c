/* Stand-in for the Pangle (PAG) ad SDK, which no registry here serves: only the members the ad library calls. */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.StandIn;

import java.util.ArrayList;
import java.util.List;

public class PAGNativeAd {
    private final PAGNativeAdData data;

    private PAGNativeAd(String slotId) {
        data = new PAGNativeAdData(StandIn.context(), slotId);
    }

    public static void loadAd(String slotId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        StandIn.load(slotId, listener::onError, () -> new PAGNativeAd(slotId), listener::onAdLoaded);
    }

    public PAGNativeAdData getNativeAdData() {
        return data;
    }

    /** Taps on the click and creative views are clicks, a tap on dislikeView dismisses the ad. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, PAGNativeAdInteractionListener listener) {
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        for (View v : views) {
            if (v != null) v.setOnClickListener(x -> listener.onAdClicked());
        }
        if (dislikeView != null) dislikeView.setOnClickListener(x -> listener.onAdDismissed());
        StandIn.post(listener::onAdShowed);
    }
}
