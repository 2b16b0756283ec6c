/*
 * Loads a 360 by 60 Pangle banner into a FrameLayout container, tracking it through one mTTAd
 * reference and a hasShown flag. adLoad destroys any earlier banner, resets hasShown and sends the
 * request. The load callback stores the ad, binds an interaction listener and attaches the view.
 * The show callback then either reports a failure, when there is no banner view, or on the first
 * success marks the unit loaded, applies the keep time and re-attaches the view. Clicks are logged
 * through AdProtector and can remove the banner while AdProtector is punishing.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.utils.NdCountEnum;

/**
 * Pangle banner unit. The banner view is attached when the ad loads; the unit counts as loaded
 * when the SDK reports the ad showed, which it does once the view is on screen.
 */
public class PangleBannerUnit extends AdUnit {
    private PAGBannerAd mTTAd;
    private PAGBannerRequest bannerRequest;
    /**
     * Handed to the base unit through setBannerKeepTime on the first successful show, so
     * setKeepTime only takes effect if called before then.
     */
    private int bannerKeepTime = 65;
    /**
     * Lets the show callback's success path run once per load; adLoad resets it to false.
     */
    private boolean hasShown = false;
    /**
     * Set when the banner view is attached on load; used only to log the elapsed time when a show
     * reports no view.
     */
    private long startTime = 0;

    public PangleBannerUnit(AdPosition position, String adid1, String adid2, String adid3) {
        super(position, adid1, adid2, adid3);
    }

    /**
     * activity is used for click logging; bannerContainer is the FrameLayout that receives the
     * banner view on a successful show.
     */
    private void bindAdListener(Activity activity, PAGBannerAd ad, View bannerContainer) {
        ad.setAdInteractionListener(new PAGBannerAdInteractionListener() {
            @Override
            public void onAdShowed() {
                View bannerView = ad.getBannerView();
                // A show event without a banner view counts as a failed render.
                if (bannerView == null) {
                    LogUtils.d("ExpressViewrender fail:" + (System.currentTimeMillis() - startTime));
                    // A missing view after a successful show is ignored, so an ad already shown is
                    // never reported as failed.
                    if (hasShown) return;
                    //广告失败
                    String positionCode = PangleBannerUnit.super.getPosition().getAdPositionCode();
                    int unitIndex = PangleBannerUnit.super.getPosition().getAdUnitIndex();
                    if (AdPosition.IS_AD_DEBUG) {
                        ToastUtils.showShort(positionCode + " " + (unitIndex + 1) + " " + getName() + " 广告失败");
                        LogUtils.d("AdPosition " + positionCode + " " + (unitIndex + 1) + " 广告失败");
                    }
                    try {
                        NdCountEnum.ND_COUNT_ENUM.getShow().setInfo(null, "Pangle", "Banner");
                        if (bannerContainer != null)
                            ((FrameLayout) bannerContainer).removeAllViews();
                        // The error reaches the base unit only while an ad reference is held.
                        if (mTTAd != null) {
                            mTTAd.destroy();
                            PangleBannerUnit.super.onAdError("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Later show events for the same load are ignored, so onAdLoaded and the keep time
                // are applied once.
                if (hasShown) return;
                hasShown = true;
                PangleBannerUnit.super.onAdLoaded();
                PangleBannerUnit.super.setBannerKeepTime(bannerKeepTime);
                String positionCode = PangleBannerUnit.super.getPosition().getAdPositionCode();
                int unitIndex = PangleBannerUnit.super.getPosition().getAdUnitIndex();
                if (AdPosition.IS_AD_DEBUG) {
                    if (AdPosition.DEBUG_POSITION == null || AdPosition.DEBUG_POSITION.equals(positionCode)) {
                        ToastUtils.showShort(positionCode + " " + (unitIndex + 1) + " " + "广告加载成功 " + System.currentTimeMillis());
                        LogUtils.d("AdPosition " + positionCode + " " + (unitIndex + 1) + " " + "广告加载成功");
                    }
                }
                ((FrameLayout) bannerContainer).removeAllViews();
                ((FrameLayout) bannerContainer).addView(bannerView);
                // The container is emptied before the view is re-added, so the banner is its only
                // child.
                positionCode = PangleBannerUnit.super.getPosition().getAdPositionCode();
                unitIndex = PangleBannerUnit.super.getPosition().getAdUnitIndex();
                if (AdPosition.IS_AD_DEBUG) {
                    if (AdPosition.DEBUG_POSITION == null || AdPosition.DEBUG_POSITION.equals(positionCode)) {
                        ToastUtils.showShort(positionCode + " " + (unitIndex + 1) + " " + getName() + " 广告展示");
                        LogUtils.d("AdPosition " + positionCode + " " + (unitIndex + 1) + " 广告展示");
                    }
                }
                hasShown = true;
                // With a null container, this class's adShow skips its own branch and only the
                // base adShow runs, so the banner just attached stays in place.
                PangleBannerUnit.this.adShow(null, null);
            }

            @Override
            public void onAdClicked() {
                AdProtector.sendClickLog(activity, PangleBannerUnit.this.getPosition().getImpId(), "BannerAd", "Pangle", PangleBannerUnit.this.getPosition().getAdPositionCode(), PangleBannerUnit.super.getAdid1());
                //广告点击埋点补充
                if (PangleBannerUnit.super.isWillRecordClick()) {
                    AdProtector.addClickRecord(activity, PangleBannerUnit.this.getPosition().getImpId(), "BannerAd", "Pangle", PangleBannerUnit.this.getPosition().getAdPositionCode());
                }
                // A removal click passes the banner view itself to clear as the container; clear
                // destroys the ad before casting, and any exception from the cast is caught and
                // printed.
                if (AdProtector.isPunishing() && PangleBannerUnit.super.isWillRemove()) {
                    clear(ad.getBannerView());
                }
            }

            @Override
            public void onAdDismissed() {
            }
        });
    }

    /**
     * Empties the container and sends the request with the current bannerRequest; results arrive
     * in the listener below.
     */
    private void loadExpressAd(final Activity activity, String ad_id, View targetLayout) {
        ((FrameLayout) targetLayout).removeAllViews();
        PAGBannerAd.loadAd(ad_id, bannerRequest, new PAGBannerAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                String positionCode = PangleBannerUnit.super.getPosition().getAdPositionCode();
                int unitIndex = PangleBannerUnit.super.getPosition().getAdUnitIndex();
                if (AdPosition.IS_AD_DEBUG) {
                    if (AdPosition.DEBUG_POSITION == null || AdPosition.DEBUG_POSITION.equals(positionCode)) {
                        ToastUtils.showShort(positionCode + " " + (unitIndex + 1) + " " + getName() + " 广告失败");
                        LogUtils.d("AdPosition " + positionCode + " " + (unitIndex + 1) + " 广告失败");
                    }
                }
                // The container and any held ad are cleaned up before the error is passed on;
                // exceptions are printed rather than thrown.
                try {
                    ((FrameLayout) targetLayout).removeAllViews();
                    if (mTTAd != null)
                        mTTAd.destroy();
                    PangleBannerUnit.super.onAdError("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(PAGBannerAd ad) {
                // A null ad is ignored, leaving the unit neither loaded nor failed.
                if (ad == null) return;
                mTTAd = ad;
                NdCountEnum.ND_COUNT_ENUM.getCount().setInfo(null, "Pangle", "Banner");
                // The view is attached here, but the unit is only marked loaded later, in
                // onAdShowed.
                bindAdListener(activity, mTTAd, targetLayout);
                ((FrameLayout) targetLayout).addView(mTTAd.getBannerView());
                startTime = System.currentTimeMillis();
            }
        });
    }

    @Override
    public void adLoad(Activity activity, View targetLayout) {
        super.adLoad(activity, targetLayout);
        // clear destroys any banner from an earlier load before the new request replaces mTTAd.
        clear(targetLayout);
        hasShown = false;

        // The size is kept in bannerRequest, which loadExpressAd reads.
        PAGBannerSize adSize = new PAGBannerSize(360, 60);
        bannerRequest = new PAGBannerRequest(adSize);
        loadExpressAd(activity, super.getAdid1(), targetLayout);
    }

    @Override
    public void adShow(Activity activity, View targetLayout) {
        super.adShow(activity, targetLayout);
        // With a real container and a loaded ad, this empties the container and marks the unit
        // shown; the banner view itself is attached by the load and show callbacks.
        if (targetLayout != null && mTTAd != null) {
            hasShown = true;
            ((FrameLayout) targetLayout).removeAllViews();
        }
    }

    @Override
    public void clear(View targetLayout) {
        try {
            super.clear(targetLayout);
            if (mTTAd != null) {
                mTTAd.destroy();
            }
            if (targetLayout != null) ((FrameLayout) targetLayout).removeAllViews();
        } catch (Exception throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public boolean isReadyToShow() {
        return super.isAdLoaded() && !super.hasAdShown() && mTTAd != null;
    }

    @Override
    public void onAdError(String error_id) {
        super.onAdError(error_id);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    public void setKeepTime(int keepTime) {
        bannerKeepTime = keepTime;
        // Values above 1000 only add a debug notice; the value is stored either way.
        if (keepTime > 1000 && AdPosition.IS_AD_DEBUG) {
            ToastUtils.showShort("存在Pangle自适应轮播Banner.");
            LogUtils.d("存在Pangle自适应轮播Banner.");
        }
    }

    @Override
    public String getName() {
        return "Pangle reader_banner";
    }
}
