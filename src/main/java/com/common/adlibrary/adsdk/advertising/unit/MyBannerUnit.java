/*
 * Shows a banner from a local layout instead of a network ad, so adLoad reports success at once
 * and shows the banner right away if the position asks for immediate showing. adShow inflates the
 * view only once and reuses it on later shows, as the only child of the target FrameLayout.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.adlibrary.R;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;

/**
 * In-house banner: the local layout mybannerlayout, 60 dp high, loaded as soon as it is asked for
 * (like MyNativeUnit).
 */
public class MyBannerUnit extends AdUnit {
    private View bannerView;

    public MyBannerUnit(AdPosition position, String adid1, String adid2, String adid3) {
        super(position, adid1, adid2, adid3);
    }

    @Override
    public void adLoad(Activity activity, View targetLayout) {
        super.adLoad(activity, targetLayout);
        onAdLoaded();
        if (isImmediatelyShow()) {
            adShow(activity, targetLayout);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void adShow(Activity activity, View targetLayout) {
        // Returns early once hasAdShown reports true, or when there is no target.
        if (hasAdShown() || targetLayout == null) return;
        super.adShow(activity, targetLayout);
        if (bannerView == null) {
            bannerView = LayoutInflater.from(activity).inflate(R.layout.mybannerlayout, null);
        }
        // The cast throws ClassCastException unless the target is a FrameLayout; clear, by
        // contrast, checks the type first.
        FrameLayout container = (FrameLayout) targetLayout;
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        // The 60 dp height is converted to pixels with the system density, for example 60 * 2.75 =
        // 165 px; the int cast drops any fraction.
        container.addView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (60 * Resources.getSystem().getDisplayMetrics().density)));
    }

    @Override
    public void clear(View targetLayout) {
        if (targetLayout instanceof FrameLayout) ((FrameLayout) targetLayout).removeAllViews();
    }

    @Override
    public boolean isReadyToShow() {
        return isAdLoaded() && !hasAdShown();
    }

    @Override
    public String getName() {
        return "MyBanner";
    }
}
