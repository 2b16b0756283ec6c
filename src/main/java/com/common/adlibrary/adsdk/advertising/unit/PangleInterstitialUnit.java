/*
 * Loads and shows a Pangle full-screen interstitial. loadFullAd resets the cached flag and hands
 * the request to AdLoadListener, which stores the ad and sets the flag on success. adShow shows
 * the ad only when both are set and then drops the reference, so the same ad is not shown twice
 * from here. The AudioManager taken at load time travels through the listeners, so the show
 * callback can mute music and unMute can restore it after dismissal.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;

public class PangleInterstitialUnit extends AdUnit {
    private boolean isVideoCached = false;//广告是否加载成功
    private PAGInterstitialAd mttFullVideoAd;//插页式对象
    private int voiceValue = 0;

    public PangleInterstitialUnit(AdPosition position, String adid1, String adid2, String adid3) {
        super(position, adid1, adid2, adid3);
    }

    PAGInterstitialAd getMttFullVideoAd() {
        return mttFullVideoAd;
    }

    void setMttFullVideoAd(PAGInterstitialAd ad) {
        mttFullVideoAd = ad;
    }

    void setVideoCached(boolean videoCached) {
        isVideoCached = videoCached;
    }

    private void restoreVolume(AudioManager audioManager) {
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voiceValue, 0);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                (new MediaPlayer()).setVolume((float) voiceValue, (float) voiceValue);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private void loadFullAd(final Activity activity, View targetView, String adid) {
        // isReadyToShow stays false from here until AdLoadListener sets the flag again on success.
        isVideoCached = false;
        // Captured here so the show and dismiss callbacks can mute and unmute the music stream.
        final AudioManager manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        PAGInterstitialRequest request = new PAGInterstitialRequest();
        PAGInterstitialAd.loadAd(adid, request, new AdLoadListener(this, manager, activity));
    }

    @Override
    public void adLoad(Activity activity, View targetLayout) {
        super.adLoad(activity, targetLayout);
        // clear drops any earlier ad reference before a new one is requested.
        clear(targetLayout);
        loadFullAd(activity, targetLayout, super.getAdid1());
    }

    @Override
    public void adShow(Activity activity, View targetLayout) {
        // Nothing happens when no ad is held, for example after a failed load or an earlier show.
        if (mttFullVideoAd != null) {
            if (isVideoCached) {
                mttFullVideoAd.show(activity);
                // The reference is cleared right after showing, and the base adShow is called only
                // on this path.
                mttFullVideoAd = null;
                super.adShow(activity, targetLayout);
            } else if (AdPosition.IS_AD_DEBUG) {
                ToastUtils.showShort("Pangle FullVideo is not cached");
                LogUtils.d("Pangle FullVideo is not cached");
            }
        }
    }

    @Override
    public void clear(View targetLayout) {
        try {
            super.clear(targetLayout);
            if (mttFullVideoAd != null) {
                // Only the reference is dropped; unlike the banner unit, no destroy call is made
                // here.
                mttFullVideoAd = null;
            }
        } catch (Exception throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public boolean isReadyToShow() {
        // All four must hold: base loaded, not yet shown, ad held, and the load listener's cached
        // flag set.
        return super.isAdLoaded() && !super.hasAdShown() && mttFullVideoAd != null && isVideoCached;
    }

    @Override
    public void onAdError(String error_id) {
        super.onAdError(error_id);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    public void unMute(AudioManager audioManager) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; the unmute runs 1000 ms later.
        new Handler().postDelayed(() -> audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0), 1000);
    }

    @Override
    public String getName() {
        return "Pangle Interstitial";
    }
}
