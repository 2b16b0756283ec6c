/* Stand-in for the Pangle (PAG) ad SDK, which no registry here serves: only the members the ad library calls. */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.api.StandIn;

/** The parts of a stand-in native ad: title, text, button word, media view, logo; no icon. */
public class PAGNativeAdData {
    private final String slotId;
    private final View mediaView;
    private final ImageView logoView;

    PAGNativeAdData(Context context, String slotId) {
        this.slotId = slotId;
        mediaView = StandIn.creative(context, slotId);
        logoView = new ImageView(context);
        logoView.setBackgroundColor(0xFF888888);
    }

    public String getTitle() {
        return "Ad " + slotId;
    }

    public String getDescription() {
        return "Pangle stand-in";
    }

    public PAGImageItem getIcon() {
        return null;
    }

    public String getButtonText() {
        return "Open";
    }

    public View getMediaView() {
        return mediaView;
    }

    public View getAdLogoView() {
        return logoView;
    }
}
