/*
 * Shows a locally inflated layout in place of a network ad, so a load succeeds at once. adLoad
 * marks the unit loaded, empties the container, and shows right away when the position asks for
 * it. adShow runs only while the unit is not yet shown, inflates the layout on first use and
 * reuses it, and adds it at full width and a fixed height. The container must be a FrameLayout.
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

public class MyNativeUnit extends AdUnit {
    private View myBannerParent;
    /**
     * 250 dp converted with the system density and truncated; for example, density 2.625 gives
     * 656.25, stored as 656 px.
     */
    private int height = (int) (250 * Resources.getSystem().getDisplayMetrics().density);//Banner高

    public MyNativeUnit(AdPosition position, String adid1, String adid2, String adid3) {
        super(position, adid1, adid2, adid3);
    }

    @Override
    public void adLoad(Activity activity, View targetLayout) {
        super.adLoad(activity, targetLayout);
        // No request is made, so the unit is marked loaded before the container is cleared.
        onAdLoaded();
        clear(targetLayout);
        if (super.isImmediatelyShow()) {
            adShow(activity, targetLayout);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void adShow(Activity activity, View targetLayout) {
        // Returns early once shown, so repeated calls do not re-add the view.
        if (super.hasAdShown()) return;
        super.adShow(activity, targetLayout);
        if (myBannerParent == null) {
            myBannerParent = LayoutInflater.from(activity).inflate(R.layout.mynativelayout, null);
        }
        targetLayout.setVisibility(View.VISIBLE);
        FrameLayout tarLayout = ((FrameLayout) targetLayout);
        tarLayout.removeAllViews();
        // A non-positive height falls back to the same 250 dp default.
        if (height <= 0) {
            height = (int) (250 * Resources.getSystem().getDisplayMetrics().density);
        }
        tarLayout.addView(myBannerParent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void clear(View targetLayout) {
        // Errors from the base clear or the FrameLayout cast are caught and printed.
        try {
            super.clear(targetLayout);
            if (targetLayout != null) ((FrameLayout) targetLayout).removeAllViews();
        } catch (Exception throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public boolean isReadyToShow() {
        return super.isAdLoaded() && !super.hasAdShown();
    }

    @Override
    public void onAdError(String error_id) {
        super.onAdError(error_id);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public String getName() {
        return "MyNative";
    }
}
