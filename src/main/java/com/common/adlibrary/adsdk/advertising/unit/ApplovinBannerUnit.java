/*
 * Loads an AppLovin MAX banner and places it into a caller-supplied container view, which must be
 * a FrameLayout. adLoad resets the base flags, tears down any previous banner, and builds a new
 * MaxAdView for adid1. The listener's first onAdLoaded shows the banner right away, then reports
 * success and the keep time to the parent position. Load and display failures both go through
 * loadErrorCallback, which removes the banner and reports the error only if nothing has been shown
 * yet. Clicks are logged through AdProtector and can lead to removing the banner, or to closing
 * and relaunching the app once the click threshold is reached.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.utils.NdCountEnum;

/**
 * Applovin Banner AD
 */
public class ApplovinBannerUnit extends AdUnit {

    private MaxAdView adView;

    /**
     * Passed to the parent position through setBannerKeepTime after the first successful load;
     * stays 65 unless setKeepTime changes it.
     */
    private int bannerKeepTime = 65;

    /**
     * Set once the banner is in the container; it makes later onAdLoaded and error callbacks for
     * the same view no-ops until adLoad resets it.
     */
    private boolean hasShown = false;

    public ApplovinBannerUnit(AdPosition position, String adid1, String adid2, String adid3) {
        super(position, adid1, adid2, adid3);
    }


    private void loadBanner(Activity activity, View view, String adUnitId) {
        // Each load builds a fresh view; adLoad has already destroyed the previous one through
        // clear.
        this.adView = new MaxAdView(adUnitId, activity);
        this.adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.adView.setBackgroundColor(Color.BLACK);
        this.adView.setGravity(Gravity.CENTER);
        this.adView.setExtraParameter("disable_precache", "true");
        this.adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // MAX can call onAdLoaded again for the same view, for example on refresh; only
                // the first call is handled.
                if (hasShown) {
                    return;
                }
                NdCountEnum.ND_COUNT_ENUM.getCount().setInfo(ad, "Applovin", "Banner");
                hasShown = true;
                // adShow runs before onAdLoaded, so hasAdShown is already true when isAdLoaded
                // becomes true, and isReadyToShow stays false after this automatic show.
                adShow(activity, view);
                ApplovinBannerUnit.super.onAdLoaded();
                ApplovinBannerUnit.super.setBannerKeepTime(bannerKeepTime);
                String pos = ApplovinBannerUnit.super.getPosition().getAdPositionCode();
                int index = ApplovinBannerUnit.super.getPosition().getAdUnitIndex();
                if (AdPosition.IS_AD_DEBUG) {
                    // Makes the debug index 1-based, so index 0 is shown as 1.
                    index++;
                    ToastUtils.showShort(pos + " " + index + " " + "广告加载成功 " + System.currentTimeMillis());
                    LogUtils.d("AdPosition " + pos + " " + index + " " + "广告加载成功");
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Load failures and display failures share one teardown path.
                loadErrorCallback(error, view);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                NdCountEnum.ND_COUNT_ENUM.getShow().setInfo(ad, "Applovin", "Banner");
            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                // Every click is logged; it is also recorded only when willRecordClick is set.
                AdProtector.sendClickLog(activity, ApplovinBannerUnit.this.getPosition().getImpId(), ADTYPE_BANNER, ADNETWORK_APPLOVIN, ApplovinBannerUnit.this.getPosition().getAdPositionCode(), ApplovinBannerUnit.super.getAdid1());
                if (ApplovinBannerUnit.super.isWillRecordClick()) {
                    AdProtector.addClickRecord(activity, ApplovinBannerUnit.this.getPosition().getImpId(), ADTYPE_BANNER, ADNETWORK_APPLOVIN, ApplovinBannerUnit.this.getPosition().getAdPositionCode());
                }

                // Punishment is checked after the click has been logged and recorded.
                if (AdProtector.isPunishing()) {
                    if (ApplovinBannerUnit.super.isWillRemove()) {
                        ApplovinBannerUnit.this.clear(view);
                    }
                }

                // Once the threshold is reached, finishAffinity closes this task's activities. An
                // RTC alarm set to the current time fires the app's launch intent, and System.exit
                // ends the process, so the app starts again. FLAG_IMMUTABLE is needed for
                // PendingIntents on newer Android versions.
                if (AdProtector.checkShutdown(activity, ApplovinBannerUnit.this.getPosition().getImpId(), ADTYPE_BANNER, ApplovinBannerUnit.super.getClickShutdown())) {
                    activity.finishAffinity();
                    PackageManager pm = activity.getBaseContext().getPackageManager();
                    Intent intent = pm.getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                    PendingIntent restartIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);
                    System.exit(0);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                loadErrorCallback(error, view);
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
                String pos = ApplovinBannerUnit.super.getPosition().getAdPositionCode();
                int index = ApplovinBannerUnit.super.getPosition().getAdUnitIndex();

                if (AdPosition.IS_AD_DEBUG) {
                    index++;
                    ToastUtils.showShort(pos + " " + index + " " + getName() + " 广告展示");
                    LogUtils.d("AdPosition " + pos + " " + index + " " + "广告展示");
                }
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }
        });

        this.adView.loadAd();
    }


    private void loadErrorCallback(MaxError loadAdError, View view) {
        // Once a banner is visible, a late error does not tear it down or report failure.
        if (this.hasShown) {
            return;
        }
        String pos = getPosition().getAdPositionCode();
        int index = getPosition().getAdUnitIndex();
        if (AdPosition.IS_AD_DEBUG) {
            // Debug output appears only when no DEBUG_POSITION filter is set or the filter matches
            // this position.
            if (AdPosition.DEBUG_POSITION == null || AdPosition.DEBUG_POSITION.equals(pos)) {
                index++;
                ToastUtils.showShort(pos + " " + index + " " + getName() + " 广告失败" + loadAdError.getCode());
                LogUtils.d("AdPosition " + pos + " " + index + " " + "广告失败 " + loadAdError.getMessage());
            }
        }

        // The teardown is in its own try block, so a failure here still lets the error reach the
        // parent position below.
        try {
            if (null != view) {
                ((FrameLayout) view).removeAllViews();
            }

            if (null != this.adView) {
                this.adView.destroy();
                this.adView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The parent is given an empty message; the error detail only appears in debug output.
            super.onAdError("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void adLoad(Activity activity, View banner_layout) {
        super.adLoad(activity, banner_layout);
        // Destroys the old view and empties the container before the new request starts.
        clear(banner_layout);
        this.hasShown = false;
        loadBanner(activity, banner_layout, super.getAdid1());
    }

    @Override
    public void adShow(Activity activity, View view) {
        super.adShow(activity, view);
        // With a null view only the base flag is set and the banner stays detached.
        if (null != view) {
            // After an error or a clear there is no view to attach, so the method returns early.
            if (null == this.adView) {
                return;
            }
            this.hasShown = true;
            FrameLayout container = (FrameLayout) view;
            container.removeAllViews();
            container.addView(this.adView);
        }
    }

    @Override
    public void clear(View view) {
        try {
            super.clear(view);
            if (this.adView != null) {
                this.adView.destroy();
                this.adView = null;
            }
            if (view != null) {
                ((FrameLayout) view).removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReadyToShow() {
        // Ready only when the ad is loaded, has not been shown, and still has a live view.
        return super.isAdLoaded() && !super.hasAdShown() && this.adView != null;
    }

    @Override
    public void onAdError(String message) {
        super.onAdError(message);

    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    public void setKeepTime(int bannerKeepTime) {
        this.bannerKeepTime = bannerKeepTime;
        // Values above 1000 only trigger a debug notice; the value is stored either way.
        if (this.bannerKeepTime > 1000 && AdPosition.IS_AD_DEBUG) {
            String friendlyMsg = "存在Applovin自适应轮播Banner.";
            ToastUtils.showShort(friendlyMsg);
            LogUtils.d(friendlyMsg);
        }
    }

    @Override
    public String getName() {
        // Gives the fixed label used in debug toasts: "AppLovin reader_banner".
        return "AppLovin " + AdUnit.POS_BANNER;
    }

}
