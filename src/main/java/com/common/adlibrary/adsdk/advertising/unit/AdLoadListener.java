/*
 * Receives the result of a Pangle interstitial load started by PangleInterstitialUnit and writes
 * it back into that unit. A failure reports an error on the unit. A success marks the unit loaded,
 * stores the ad, sets its cached flag, and attaches an InteractionListener that reuses this
 * listener's unit, AudioManager and Activity for show, click and dismiss handling.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.media.AudioManager;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.utils.NdCountEnum;

class AdLoadListener implements PAGInterstitialAdLoadListener {
    final PangleInterstitialUnit unit;
    final AudioManager manager;
    final Activity activity;

    AdLoadListener(PangleInterstitialUnit unit, AudioManager manager, Activity activity) {
        this.unit = unit;
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        String positionCode = unit.getPosition().getAdPositionCode();
        int unitIndex = unit.getPosition().getAdUnitIndex();
        // The debug toast appears only when debugging is on and either no DEBUG_POSITION filter is
        // set or the filter matches this position; unitIndex is shown 1-based, so index 0 reads as
        // 1.
        if (AdPosition.IS_AD_DEBUG) {
            if (AdPosition.DEBUG_POSITION == null || AdPosition.DEBUG_POSITION.equals(positionCode)) {
                ToastUtils.showShort(positionCode + " " + (unitIndex + 1) + unit.getName() + " 广告加载失败 ");
            }
        }
        // Exceptions from the unit's error handling are caught and printed so they do not escape
        // into the SDK callback.
        try {
            unit.onAdError("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded(PAGInterstitialAd ad) {
        // This runs before the ad and cached flag are stored, so the unit's isReadyToShow cannot
        // return true until the next two lines have run.
        unit.onAdLoaded();
        unit.setMttFullVideoAd(ad);
        unit.setVideoCached(true);
        NdCountEnum.ND_COUNT_ENUM.getCount().setInfo(null, "Pangle", "Interstitial");
        String positionCode = unit.getPosition().getAdPositionCode();
        int unitIndex = unit.getPosition().getAdUnitIndex();
        // Unlike onError, this debug output is not filtered by DEBUG_POSITION.
        if (AdPosition.IS_AD_DEBUG) {
            ToastUtils.showShort(positionCode + " " + (unitIndex + 1) + " " + "广告加载成功 " + System.currentTimeMillis());
            LogUtils.d("AdPosition " + positionCode + " " + (unitIndex + 1) + " " + "广告加载成功");
        }

        // The interaction listener reaches the unit, AudioManager and Activity through this
        // listener.
        unit.getMttFullVideoAd().setAdInteractionListener(new InteractionListener(this));
    }

}
