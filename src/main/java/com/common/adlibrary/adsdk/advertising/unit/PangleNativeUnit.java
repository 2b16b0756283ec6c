/*
 * Loads one native ad through the Pangle SDK for an ad position, inflates the native_ad layout,
 * fills it with the ad's title, description, icon, button text and media view, and places it in
 * the position's FrameLayout container. adLoad empties the container, resets isload and starts an
 * asynchronous load with the first ad id. The load listener then inflates and binds the views,
 * reports success or failure to the AdUnit base, and calls adShow at once when isImmediatelyShow()
 * is true. The view fields are shared by findADView, bindData and adShow, so adShow only has a
 * layout to add after a successful load has run findADView. isload decides whether adShow shows or
 * hides the container, and clicks are logged through AdProtector.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.common.adlibrary.R;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.utils.NdCountEnum;

import java.util.ArrayList;
import java.util.List;

public class PangleNativeUnit extends AdUnit {
    private FrameLayout videoView;
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mDescription;
    /**
     * Root of the inflated native_ad layout; a new one replaces it on each successful load, is
     * registered for clicks and is what adShow adds to the container.
     */
    private View nativeAdView;
    private Button mCreativeButton;
    private ImageView mDislike;
    private RelativeLayout mAdLogoView;
    /**
     * Container passed to the most recent loadNativeAd; onAdDismissed empties it when it is a
     * FrameLayout.
     */
    private View mExpressContainer;
    /**
     * Set by the load listener: true after a load that returned ad data and, when the layout has a
     * video frame, a media view; false after adLoad starts a new load or on any error path.
     */
    private boolean isload = false;

    public PangleNativeUnit(AdPosition position, String adid1, String adid2, String adid3) {
        super(position, adid1, adid2, adid3);
    }

    /**
     * 把 Pangle 原生广告的 logo 添加到广告布局中
     *
     * @param nativeAd Pangle 原生广告数据
     */
    private void addAdLogoView(PAGNativeAdData nativeAd) {
        if (nativeAdView != null && nativeAd != null) {
            // Needs findADView to have run so nativeAdView and mAdLogoView exist; the SDK's logo
            // view is cast to ImageView and stretched to fill the logo RelativeLayout.
            ImageView adLogoView = (ImageView) nativeAd.getAdLogoView();
            if (mAdLogoView != null && adLogoView != null) {
                //增加AdLogoView
                mAdLogoView.addView(adLogoView, new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * Registers the inflated layout with the SDK for clicks, the creative button and the dislike
     * view, then copies the ad's text and icon into the views found by findADView, which must run
     * first.
     */
    private void bindData(final Activity activity, final PAGNativeAd ad, final PAGNativeAdData data) {
        addAdLogoView(ad.getNativeAdData());
        //可以被点击的view
        List<View> clickViews = new ArrayList<>();
        // The whole layout counts as a click area, while the creative button is passed separately
        // as the view that triggers the ad's call to action.
        clickViews.add(nativeAdView);
        //触发创意广告的view
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mCreativeButton);
        ad.registerViewForInteraction((ViewGroup) nativeAdView, clickViews, creativeViews, mDislike, new PAGNativeAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (data != null) {
                    // Every click is logged; it is also stored as a click record only when the
                    // base unit allows it, and while AdProtector is punishing and the unit is
                    // marked for removal the ad layout is emptied via clear.
                    AdProtector.sendClickLog(activity, getPosition().getImpId(), "Native", "Pangle", getPosition().getAdPositionCode(), getAdid1());
                    if (PangleNativeUnit.super.isWillRecordClick()) {
                        AdProtector.addClickRecord(activity, getPosition().getImpId(), "Native", "Pangle", getPosition().getAdPositionCode());
                    }
                    if (AdProtector.isPunishing() && PangleNativeUnit.super.isWillRemove()) {
                        clear(nativeAdView);
                    }
                }
            }

            @Override
            public void onAdShowed() {
                if (data != null) {
                    Log.e("TAG", "ad title:" + data.getTitle() + ",onAdShowed");
                }
            }

            @Override
            public void onAdDismissed() {
                if (data != null) {
                    Log.d("TAG", "ad title:" + data.getTitle() + ",onAdDismissed");
                }
                // On dismissal the container from the last load is emptied, taking the ad layout
                // off screen.
                if (mExpressContainer != null && mExpressContainer instanceof FrameLayout) {
                    ((FrameLayout) mExpressContainer).removeAllViews();
                }
            }
        });
        if (mDislike != null) {
            mDislike.setVisibility(View.VISIBLE);
        }
        if (data != null) {
            mTitle.setText(data.getTitle());
            mDescription.setText(data.getDescription());
            final PAGImageItem icon = data.getIcon();
            // Glide loads the icon only while the activity is alive, since isDestroy treats a
            // null, finishing or destroyed activity as gone; a null or empty URL is swapped for a
            // fixed non-empty string before loading.
            if (icon != null && mIcon != null && !isDestroy(activity)) {
                String imageUrl = icon.getImageUrl();
                Glide.with(activity).load(TextUtils.isEmpty(imageUrl) ? "null" : imageUrl).into(mIcon);
            }
            mCreativeButton.setText(data.getButtonText());
        }
    }

    @SuppressLint("InflateParams")
    private void findADView(Context context) {
        // Inflated with no parent, so the layout has no container until adShow adds it; each call
        // builds a new view tree and overwrites every view field.
        nativeAdView = LayoutInflater.from(context).inflate(R.layout.native_ad, null);
        mDislike = nativeAdView.findViewById(R.id.iv_listitem_dislike);
        mTitle = nativeAdView.findViewById(R.id.tv_listitem_ad_title);
        mDescription = nativeAdView.findViewById(R.id.tv_listitem_ad_desc);
        videoView = nativeAdView.findViewById(R.id.iv_listitem_video);
        mIcon = nativeAdView.findViewById(R.id.iv_listitem_icon);
        mCreativeButton = nativeAdView.findViewById(R.id.tt_creative_btn);
        mAdLogoView = nativeAdView.findViewById(R.id.tt_ad_logo);
    }

    private boolean isDestroy(Activity activity) {
        return null == activity || activity.isFinishing() || activity.isDestroyed();
    }


    /**
     * Pangle 原生广告加载
     *
     * @param activity      当前 activity
     * @param flAdContainer 是广告位的容器，本方法会向其中添加广告
     * @param realid        广告 id
     */
    private void loadNativeAd(final Activity activity, View flAdContainer, String realid) {
        // Remembered so onAdDismissed can empty the same container later.
        mExpressContainer = flAdContainer;
        PAGNativeRequest request = new PAGNativeRequest();
        PAGNativeAd.loadAd(realid, request, new PAGNativeAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                try {
                    // Failure resets isload, shows a debug toast and log only when IS_AD_DEBUG is
                    // set, and reports to the base through onAdError; any exception on this path
                    // is swallowed.
                    isload = false;
                    String positionCode = PangleNativeUnit.super.getPosition().getAdPositionCode();
                    int unitIndex = PangleNativeUnit.super.getPosition().getAdUnitIndex();
                    if (AdPosition.IS_AD_DEBUG) {
                        // unitIndex + 1 shows the unit index 1-based, so index 0 appears as 1.
                        ToastUtils.showShort(positionCode + " " + (unitIndex + 1) + " 广告加载失败 " + getName());
                        LogUtils.d("PangleNative  failed " + code + message);
                    }
                    onAdError("");
                } catch (Exception e) {

                }
            }

            @Override
            public void onAdLoaded(PAGNativeAd ad) {
                // isload is set before the checks and reset on every failure branch, so it ends
                // true only on the success path.
                isload = true;
                if (ad == null) {
                    onAdError("");
                    isload = false;
                    return;
                }
                if (ad.getNativeAdData() != null) {
                    // findADView must run before bindData, which writes into the views it finds.
                    findADView(activity);
                    PAGNativeAdData data = ad.getNativeAdData();
                    bindData(activity, ad, data);
                    if (videoView != null) {
                        View adView = data.getMediaView();
                        if (adView == null) {
                            onAdError("");
                            isload = false;
                            return;
                        }
                        // The media view is attached only when it has no parent, because adding a
                        // view that already has one throws; the frame is emptied first so it holds
                        // a single media view.
                        if (adView.getParent() == null) {
                            videoView.removeAllViews();
                            videoView.addView(adView);
                        }
                    }
                    NdCountEnum.ND_COUNT_ENUM.getCount().setInfo(null, "Pangle", "Native");
                    // The base class learns of the load before the optional immediate show, so its
                    // loaded state is already set when adShow runs.
                    PangleNativeUnit.this.onAdLoaded();
                    if (isImmediatelyShow()) {
                        adShow(activity, flAdContainer);
                    }
                    String positionCode = PangleNativeUnit.super.getPosition().getAdPositionCode();
                    int unitIndex = PangleNativeUnit.super.getPosition().getAdUnitIndex();
                    if (AdPosition.IS_AD_DEBUG) {
                        ToastUtils.showShort(positionCode + " " + (unitIndex + 1) + " 广告加载成功 " + System.currentTimeMillis());
                        LogUtils.d("AdPosition " + positionCode + " " + (unitIndex + 1) + " 广告加载成功");
                    }
                } else {
                    onAdError("");
                    isload = false;
                }
            }
        });
    }

    @Override
    public void adLoad(Activity activity, View flAdContainer) {
        super.adLoad(activity, flAdContainer);
        // The container is emptied and isload reset before the request, so an adShow before the
        // callback hides the container instead of showing the previous ad.
        clear(flAdContainer);
        isload = false;
        loadNativeAd(activity, flAdContainer, super.getAdid1());
    }


    @Override
    public void adShow(Activity activity, View flAdContainer) {
        super.adShow(activity, nativeAdView);
        // With a loaded ad the container is made visible, given the yellow_hot_word background and
        // has its children replaced by nativeAdView; otherwise the container is hidden.
        if (isload) {
            flAdContainer.setVisibility(View.VISIBLE);
            flAdContainer.setBackgroundColor(activity.getResources().getColor(R.color.yellow_hot_word));
            if (nativeAdView != null) {
                NdCountEnum.ND_COUNT_ENUM.getShow().setInfo(null, "Pangle", "Native");
                // flAdContainer must be a FrameLayout here, or the cast throws.
                FrameLayout adContainer = (FrameLayout) flAdContainer;
                adContainer.removeAllViews();
                adContainer.addView(nativeAdView);
            }
        } else {
            flAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void clear(View flAdContainer) {
        // Any exception, such as from a container that is not a FrameLayout, is swallowed, so
        // clear never throws.
        try {
            super.clear(flAdContainer);
            if (flAdContainer != null) {
                ((FrameLayout) flAdContainer).removeAllViews();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isReadyToShow() {
        // Ready once the base class reports a loaded ad that it has not yet marked as shown.
        return super.isAdLoaded() && (super.hasAdShown() == false);
    }

    @Override
    public void onAdError(String error) {
        super.onAdError(error);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public String getName() {
        return "Pangle Native";
    }
}
