/*
 * Loads and shows AppLovin MAX interstitial ads for one ad position, and reports load, error and
 * show state to the AdUnit base class. adLoad clears the previous ad and builds a fresh
 * MaxInterstitialAd on the UI thread. Its listener records counts, mutes the music stream while
 * the ad is displayed and unmutes it a second after the ad is hidden. Clicks are logged through
 * AdProtector. For networks outside a fixed list, a click may also be recorded and can end the
 * process and relaunch the app. adShow and isReadyToShow both work on the ad created by the latest
 * adLoad call.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.utils.NdCountEnum;

public class ApplovinInterstitialUnit extends AdUnit {
    private int voiceValue = 0;
    private MediaPlayer mediaPlayer;
    public ApplovinInterstitialUnit(AdPosition adPosition, String adid1, String adid2, String adid3) {
        super(adPosition, adid1, adid2, adid3);
    }

    /**
     * Replaced on every load and destroyed by clear. It is null before the first load and after
     * clear, which adShow and isReadyToShow check before use.
     */
    private MaxInterstitialAd interstitialAd;

    @Override
    public void adLoad(final Activity activity, View adView) {
        super.adLoad(activity, adView);
        // Destroying the previous interstitial before creating a new one keeps a single
        // MaxInterstitialAd and listener per unit.
        clear(adView);
        // The ad is created and loaded on the main thread. Calls from other threads are posted
        // there with runOnUiThread, so in that case the load starts after adLoad has returned.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(() -> {
                loadFullAd(activity, adView, getAdid1());
            });
        } else {
            loadFullAd(activity, adView, getAdid1());
        }
    }

    private void loadFullAd(final Activity activity, View adView, String unitid) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        // The extra parameter is set on the shared SDK settings with this unit's id. A failure is
        // only printed, so the ad is still created and loaded.
        try {
            AppLovinSdk.getInstance(activity.getApplicationContext()).getSettings().setExtraParameter("disable_b2b_ad_unit_ids", unitid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        interstitialAd = new MaxInterstitialAd(unitid, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // A null ad is turned into a load error and the success path is skipped, so the
                // base class never marks it as loaded.
                if (ad != null) {
                    NdCountEnum.ND_COUNT_ENUM.getCount().setInfo(ad, "Applovin", "Interstitial");
                } else {
                    onAdError("");
                    return;
                }
                ApplovinInterstitialUnit.super.onAdLoaded();
                String position = ApplovinInterstitialUnit.super.getPosition().getAdPositionCode();
                // The unit index is shifted by one so debug logs count units from 1.
                int index = ApplovinInterstitialUnit.super.getPosition().getAdUnitIndex() + 1;
                if (AdPosition.IS_AD_DEBUG) {
                    LogUtils.d("AdPosition " + position + " " + index + " 广告加载成功");
                }
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {
                // interstitial ad displayed.
                NdCountEnum.ND_COUNT_ENUM.getShow().setInfo(maxAd, "Applovin", "Interstitial");
                // Muting is an adjustment of STREAM_MUSIC that is undone only by the delayed
                // ADJUST_UNMUTE scheduled in onAdHidden.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                String position = ApplovinInterstitialUnit.super.getPosition().getAdPositionCode();
                int index = ApplovinInterstitialUnit.super.getPosition().getAdUnitIndex() + 1;
                if (AdPosition.IS_AD_DEBUG) {
                    ToastUtils.showShort(position + " " + index + ApplovinInterstitialUnit.this.getName() + " 广告展示成功 " + System.currentTimeMillis());
                    LogUtils.d("AdPosition " + position + " " + index + " 广告展示成功");
                }
            }

            @Override
            public void onAdHidden(final MaxAd maxAd) {
                unMute(audioManager);
                Log.i("MaxAD", "onAdHidden->\r\n" + maxAd.getAdUnitId());

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                // interstitial ad clicked.
                AdProtector.sendClickLog(activity, getPosition().getImpId(), "Interstitial", "AppLovin", getPosition().getAdPositionCode(), getAdid1());
                // sendClickLog runs before any filtering, so every click is logged whatever the
                // network.
                String networkName = ad.getNetworkName();

                // Clicks from the listed networks only show a debug toast and return, which skips
                // click recording and the shutdown check. startsWith is case sensitive, while
                // equalsIgnoreCase only matches whole names. So "TAPJOY" matches, but "TAPJOY_X"
                // does not and goes on to be recorded. An empty or null name also goes on.
                if (!TextUtils.isEmpty(networkName)) {
                    if (networkName.startsWith("APPLOVIN") || networkName.equalsIgnoreCase("Applovin")) {
                        showClickToast(networkName, false);
                        return;
                    } else if (networkName.startsWith("Tapjoy") || networkName.equalsIgnoreCase("Tapjoy")) {
                        showClickToast(networkName, false);
                        return;
                    } else if (networkName.startsWith("IronSource") || networkName.equalsIgnoreCase("IronSource") || networkName.equalsIgnoreCase("IRONSOURCE_NETWORK")) {
                        showClickToast(networkName, false);
                        return;
                    } else if (networkName.startsWith("Vungle") || networkName.equalsIgnoreCase("Vungle")) {
                        showClickToast(networkName, false);
                        return;
                    } else if (networkName.startsWith("InMobi") || networkName.equalsIgnoreCase("InMobi")) {
                        showClickToast(networkName, false);
                        return;
                    }
                }

                // Recording depends on the unit's setting, but the shutdown check below runs
                // either way.
                if (ApplovinInterstitialUnit.super.isWillRecordClick())
                    AdProtector.addClickRecord(activity, getPosition().getImpId(), "Interstitial", "AppLovin", getPosition().getAdPositionCode());

                boolean shutdown = AdProtector.checkShutdown(activity, getPosition().getImpId(), "Interstitial", ApplovinInterstitialUnit.super.getClickShutdown());
                // On shutdown, this activity and those below it with the same affinity are
                // finished, and an alarm fires the app's launch intent at the current time. The
                // process then exits, so the app starts again from its launcher activity.
                if (shutdown) {
                    activity.finishAffinity();
                    Intent intent = activity.getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                    PendingIntent mainIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    manager.set(AlarmManager.RTC, System.currentTimeMillis(), mainIntent);
                    System.exit(0);
                }
                // Reached only when the process keeps running, so the punish toast appears for
                // clicks that did not trigger shutdown.
                showClickToast(networkName, true);
            }

            @Override
            public void onAdLoadFailed(String err, MaxError maxError) {
                // interstitial ad failed to load.
                String position = ApplovinInterstitialUnit.super.getPosition().getAdPositionCode();
                int index = ApplovinInterstitialUnit.super.getPosition().getAdUnitIndex() + 1;
                // A null DEBUG_POSITION lets failure toasts show for every position; otherwise
                // only the matching position code gets a toast. The log further down is written
                // whenever debug is on.
                if (AdPosition.IS_AD_DEBUG && (AdPosition.DEBUG_POSITION == null || AdPosition.DEBUG_POSITION.equals(position))) {
                    ToastUtils.showShort(position + " " + index + ApplovinInterstitialUnit.this.getName() + " 广告加载失败 " + maxError.getCode());
                    LogUtils.d(position + " " + index + ApplovinInterstitialUnit.this.getName() + " 广告加载失败 " + maxError.getMessage());
                }
                // The error goes straight to the base class with an empty message, bypassing this
                // class's onAdError override, which only forwards to the same base method.
                ApplovinInterstitialUnit.super.onAdError("");
                if (AdPosition.IS_AD_DEBUG) {
                    LogUtils.d("Max interstitial---->\tonAdLoadFailed=" + maxError.getCode() + "\tmsg=" + maxError.getMessage());
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // Display failures are only logged in debug mode; no error reaches the base class.
                if (AdPosition.IS_AD_DEBUG) {
                    LogUtils.d("Max interstitial---->\tonAdDisplayFailed=" + maxError.getCode() + "\tmsg=" + maxError.getMessage());
                }
            }
        });

        interstitialAd.loadAd();
    }

    /**
     * Debug aid only. isWillPunish picks between the message for clicks that went through
     * recording and the shutdown check and the message for networks from the list.
     */
    private void showClickToast(String networkName, boolean isWillPunish) {
        if (!AdPosition.IS_AD_DEBUG) {
            return;
        }
        if (isWillPunish) {
            ToastUtils.showShort("点击惩罚==" + networkName);
            LogUtils.d("点击惩罚==" + networkName);
        } else {
            ToastUtils.showShort("未加入点击惩罚-->" + networkName);
            LogUtils.d("未加入点击惩罚-->" + networkName);
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
     * that has one. The unmute happens 1000 ms after the call.
     */
    public void unMute(final AudioManager audioManager) {
        new Handler().postDelayed(() -> audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0), 1000);
    }

    @Override
    public void adShow(Activity activity, View adView) {
        if (AdPosition.IS_AD_DEBUG) {
            LogUtils.d("Max interstitial---->\tisNull=" + (interstitialAd == null) + "\tisReady=" + (interstitialAd != null && interstitialAd.isReady()) + "\thasShown=" + hasAdShown());
        }
        // Once the base class reports the ad as shown, further adShow calls do nothing.
        if (hasAdShown()) {
            return;
        }
        if (interstitialAd != null && interstitialAd.isReady() && !hasAdShown()) {
            // The base adShow runs before showAd, and only when the SDK reports the ad ready, so a
            // call made before loading finishes has no effect.
            super.adShow(activity, adView);
            interstitialAd.showAd();
        }
    }

    /**
     * Sets the music stream to voiceValue. If that throws, it creates the MediaPlayer if needed,
     * sets its volume to the same value and releases it, and a second failure is only printed.
     */
    private void restoreVolume(final AudioManager audioManager) {
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, voiceValue, 0);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                mediaPlayer.setVolume((float) voiceValue, (float) voiceValue);
                mediaPlayer.release();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void clear(View adView) {
        try {
            super.clear(adView);
            // The destroyed ad is also nulled, so later adShow and isReadyToShow calls see no ad
            // rather than a destroyed one.
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReadyToShow() {
        // Ready means the base class saw a load, the ad has not been shown yet and the SDK still
        // reports it ready.
        if (!isAdLoaded() || hasAdShown()) {
            return false;
        }
        if (interstitialAd != null && interstitialAd.isReady()) {
            return true;
        }
        return false;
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
        return "AppLovin Interstitial";
    }
}
