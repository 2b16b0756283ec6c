/*
 * Handles show, click and dismiss events of a loaded Pangle interstitial, taking all its state
 * from the AdLoadListener that created it. Showing mutes the music stream, and dismissing asks the
 * unit to unmute it one second later. Each click is logged through AdProtector and optionally
 * recorded; when AdProtector's shutdown check passes, the app's activities are closed and the app
 * is relaunched.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.utils.NdCountEnum;

class InteractionListener implements PAGInterstitialAdInteractionListener {
    final AdLoadListener adLoadListener;

    InteractionListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    @Override
    public void onAdShowed() {
        // The stream is muted rather than lowered; PangleInterstitialUnit.unMute on dismissal
        // reverses it.
        adLoadListener.manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
        NdCountEnum.ND_COUNT_ENUM.getShow().setInfo(null, "Pangle", "Interstitial");
    }

    /**
     * Closes this task's activities, schedules the launcher intent, then ends the process so the
     * alarm starts the app again from scratch.
     */
    private void finishAffinity(Activity activity) {
        activity.finishAffinity();// 关闭所有页面
        Intent intent = activity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        // FLAG_IMMUTABLE is required when targeting Android 12 or later; FLAG_ONE_SHOT lets the
        // pending intent be used only once.
        PendingIntent restartIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_ONE_SHOT
                | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // An RTC alarm set to the current time is already due; it has to be scheduled before
        // System.exit because nothing runs after the exit.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent); // 重启应用
        System.exit(0);
    }

    @Override
    public void onAdClicked() {
        //广告点击统计
        Activity activity = adLoadListener.activity;
        PangleInterstitialUnit unit = adLoadListener.unit;
        AdProtector.sendClickLog(activity, unit.getPosition().getImpId(),
                "Interstitial", "Pangle", unit.getPosition().getAdPositionCode(), unit.getAdid1());
        // The click is always logged, but only added to the click record when the unit asks for
        // it.
        if (unit.isWillRecordClick()) {
            AdProtector.addClickRecord(activity, unit.getPosition().getImpId(),
                    "Interstitial", "Pangle", unit.getPosition().getAdPositionCode());
        }

        // The shutdown check uses the unit's click-shutdown setting for this impression.
        if (AdProtector.checkShutdown(activity, unit.getPosition().getImpId(),
                "Interstitial", unit.getClickShutdown())) {
            finishAffinity(activity);
        }

    }

    @Override
    public void onAdDismissed() {
        PangleInterstitialUnit unit = adLoadListener.unit;
        unit.unMute(adLoadListener.manager);
    }

}
