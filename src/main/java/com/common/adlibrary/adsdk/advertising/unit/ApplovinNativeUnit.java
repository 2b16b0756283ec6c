/*
 * Loads an AppLovin MAX native ad into a custom-bound MaxNativeAdView and places it in the
 * FrameLayout container passed in as adView. loadNativeAd replaces the loader and view. Its
 * listener stores the loaded MaxAd, reports success or failure to the AdUnit base class and, when
 * the position asks for it, shows the ad at once. adShow puts the rendered view into the container
 * at a fixed 250 dp height. Clicks are logged and may be recorded through AdProtector; they can
 * also remove the ad while punishing, or end the process and relaunch the app.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.common.adlibrary.R;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.utils.NdCountEnum;

public class ApplovinNativeUnit extends AdUnit {
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The last loaded ad, kept so the loader can destroy it before a new ad replaces it and on
     * clear.
     */
    private MaxAd nativeAd;
    private MaxNativeAdView nativeAdView;

    public ApplovinNativeUnit(AdPosition adPosition, String adid1, String adid2, String adid3) {
        super(adPosition, adid1, adid2, adid3);
    }

    /**
     * Set true only by a successful load; adShow uses it to decide whether the container is
     * visible.
     */
    private boolean isload = false;

    @Override
    public void adLoad(final Activity activity, View adView) {
        super.adLoad(activity, adView);
        clear(adView);
        // For "reader_native" the container stays hidden until a successful load reaches adShow.
        // Only setVisibility belongs to the if; the two lines below run for every position.
        if (super.getPosition().getAdPositionCode().equals("reader_native")) adView.setVisibility(View.GONE);
            isload = false;
            loadNativeAd(activity, adView, getAdid1());
    }

    private void loadNativeAd(final Activity activity, View adView, String unitid) {

        // Any previous loader is destroyed before a new one is made, so each unit holds one loader
        // at a time.
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
            nativeAdLoader = null;
        }

        if (nativeAdView != null) {
            nativeAdView = null;
        }

        // Each id names a view in native_custom_ad_view that the SDK fills with the matching part
        // of the ad.
        final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_custom_ad_view)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build();
        // This is the view passed to loadAd below, and adShow later adds the same view to the
        // container.
        nativeAdView = new MaxNativeAdView(binder, activity);

        // load native ad
        nativeAdLoader = new MaxNativeAdLoader(unitid, activity);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdClicked(MaxAd ad) {
                AdProtector.sendClickLog(activity, getPosition().getImpId(), "Native", "AppLovin", getPosition().getAdPositionCode(), getAdid1());
                // Recording depends on the unit's setting, but the punish removal and the shutdown
                // check still run.
                if (ApplovinNativeUnit.super.isWillRecordClick())
                    AdProtector.addClickRecord(activity, getPosition().getImpId(), "Native", "AppLovin", getPosition().getAdPositionCode());
                // While AdProtector is punishing and the unit allows removal, clear destroys the
                // loaded ad.
                if (AdProtector.isPunishing() && ApplovinNativeUnit.super.isWillRemove()) {
                    clear(nativeAdView);
                }
                boolean shutdown = AdProtector.checkShutdown(activity, getPosition().getImpId(), "Native", ApplovinNativeUnit.super.getClickShutdown());
                // Shutdown finishes this activity and those below it with the same affinity, then
                // sets an alarm for the launch intent at the current time. The process then exits,
                // so the app starts again from its launcher.
                if (shutdown) {
                    activity.finishAffinity();
                    Intent intent = activity.getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                    PendingIntent mainIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    manager.set(AlarmManager.RTC, System.currentTimeMillis(), mainIntent);
                    System.exit(0);
                }
            }

            @Override
            public void onNativeAdLoadFailed(String err, MaxError maxError) {
                isload = false;
                String position = ApplovinNativeUnit.super.getPosition().getAdPositionCode();
                int index = ApplovinNativeUnit.super.getPosition().getAdUnitIndex() + 1;
                if (AdPosition.IS_AD_DEBUG) {
                    ToastUtils.showShort(position + " " + index + "  " + ApplovinNativeUnit.this.getName() + " 广告失败  " + maxError.getCode());
                    LogUtils.d("AdPosition " + position + " " + index + " 失败:  " + maxError.getMessage());
                }
                // Destroys any loaded ad and the loader, then empties the container. The cast
                // assumes a FrameLayout, and any exception here is swallowed so that onAdError
                // still runs.
                try {
                    if (nativeAdLoader != null) {
                        if (nativeAd != null) {
                            nativeAdLoader.destroy(nativeAd);
                        }
                        nativeAdLoader.destroy();
                        nativeAdLoader = null;
                        if (adView != null) {
                            ((FrameLayout) adView).removeAllViews();
                            if (ApplovinNativeUnit.super.getPosition().getAdPositionCode().equals("reader_native")) {
                                adView.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                onAdError("");
            }

            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd maxAd) {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if (maxNativeAdView == null) {
                    // A null view is reported as a load error, and the ad is neither stored nor
                    // counted.
                    onAdError("");
                    return;
                }
                // The previous ad is destroyed through the loader that delivered this one before
                // the field is overwritten.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                // Save ad for cleanup.
                nativeAd = maxAd;
                isload = true;
                NdCountEnum.ND_COUNT_ENUM.getCount().setInfo(maxAd, "Applovin", "Native");

                String position = ApplovinNativeUnit.super.getPosition().getAdPositionCode();
                int index = ApplovinNativeUnit.super.getPosition().getAdUnitIndex() + 1;
                if (AdPosition.IS_AD_DEBUG) {
                    LogUtils.d("AdPosition " + position + " " + index + " 广告加载成功");
                }
                onAdLoaded();
                // Units set to show at once call adShow straight from the load callback. isload is
                // already true, so the container becomes visible.
                if (ApplovinNativeUnit.super.isImmediatelyShow()) {
                    isload = true;
                    adShow(activity, adView);
                }
            }

        });
        nativeAdLoader.loadAd(nativeAdView);
    }


    @Override
    public void adShow(Activity activity, View adView) {
        // After the base class reports a show, further calls return here.
        if (hasAdShown()) {
            return;
        }
        // The base adShow runs before the null checks below, so it is called even when nothing
        // gets attached.
        super.adShow(activity, adView);
        if (nativeAdLoader == null || nativeAdView == null || adView == null) {
            return;
        }
        NdCountEnum.ND_COUNT_ENUM.getShow().setInfo(nativeAd,"Applovin","Native");

        ((FrameLayout) adView).removeAllViews();
        // The container gets a fixed background colour, and the ad view gets full width and a 250
        // dp height. At density 2.75 that is 250 * 2.75 = 687.5, truncated to 687 pixels.
        adView.setBackgroundColor(activity.getResources().getColor(R.color.yellow_hot_word));
        ((FrameLayout) adView).addView(nativeAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (250 * Resources.getSystem().getDisplayMetrics().density)));
        // When isload is false the container is hidden, even though the view was just attached.
        adView.setVisibility(isload ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clear(View adView) {
        try {
            super.clear(adView);
            // The ad is destroyed through the loader. An exception here is swallowed, and in that
            // case nativeAd stays set.
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
                nativeAd = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isReadyToShow() {
        // Ready needs a load reported by the base class, no show yet, and the loader, ad and view
        // all present.
        return isAdLoaded() && !hasAdShown() && nativeAdLoader != null && nativeAd != null && nativeAdView != null;
    }

    @Override
    public void onAdError(String err) {
        super.onAdError(err);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public String getName() {
        return "AppLovin Native";
    }
}
