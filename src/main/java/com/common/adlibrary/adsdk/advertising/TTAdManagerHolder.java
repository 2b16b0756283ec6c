/*
 * Initialises the PAGSdk once per process and retries failed starts on the main thread. init
 * starts the first attempt only while PAGSdk.isInitSuccess() is false. A failure hands off to
 * reInitAd only on API levels above 28 with enough free memory. reInitAd retries every 30 seconds
 * up to a static counter limit. All retries go through one main-looper Handler, and any successful
 * callback clears every message still pending on it.
 */
package com.common.adlibrary.adsdk.advertising;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.common.adlibrary.R;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.utils.Constant_Ad;
import com.common.adlibrary.utils.DeviceUtils;

public class TTAdManagerHolder {
    /**
     * Retries already made, shared by every caller because it is static; only a successful
     * reInitAd callback resets it to 0.
     */
    private static int reCount;

    /**
     * Bound to the main looper, so every retry runs on the UI thread; success callbacks wipe all
     * of its pending messages at once.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds a fresh PAGConfig for each attempt from the given appId and the library's fixed
     * settings; debug logging follows AdPosition.IS_AD_DEBUG.
     */
    private static synchronized PAGConfig buildConfig(final String appId) {
        return new PAGConfig.Builder()
                .appId(appId)
                .appIcon(R.mipmap.app_icon)
                .setChildDirected(0)
                .setGDPRConsent(1)
                .setDoNotSell(0)
                .setPackageName(Constant_Ad.APP_PKG_NAME)
                .debugLog(AdPosition.IS_AD_DEBUG)
                .supportMultiProcess(true)
                .build();
    }

    /**
     * Calls the SDK only when it is not yet initialised. On failure it hands off to the counted
     * retry path in reInitAd.
     */
    public static synchronized void init(final Context context, final String appId) {
        if (!PAGSdk.isInitSuccess()) {
            PAGSdk.init(context, buildConfig(appId), new PAGSdk.PAGInitCallback() {

                @Override
                public void fail(int code, String msg) {
                    if (AdPosition.IS_AD_DEBUG) {
                        Log.e("TTAdSdk", "initFail-->code=" + code + "\tmsg=" + msg);
                        ToastUtils.showShort("pangle初始化失败：" + code + ";MSG：" + msg);
                    }
                    // Retries only when the device runs an API level above 28 and DeviceUtils
                    // reports enough memory; otherwise this failure is final until init is called
                    // again.
                    boolean result = Build.VERSION.SDK_INT > 28 && DeviceUtils.memoryIsAvail(context);
                    if (!result) return;
                    mHandler.post(() -> reInitAd(context, appId));
                }

                @Override
                public void success() {
                    if (AdPosition.IS_AD_DEBUG) {
                        Log.e("TTAdSdk", "Pangle Init--> Success");
                    }
                    // Drops every callback queued on the shared handler, including delayed retries
                    // scheduled by reInitAd.
                    mHandler.removeCallbacksAndMessages(null);
                }
            });
        }
    }

    private static synchronized void reInitAd(final Context context, final String appId) {
        // Returns at once if another attempt already succeeded, so a late delayed retry does not
        // start the SDK twice.
        if (PAGSdk.isInitSuccess()) return;
        // reCount is incremented only after the delayed retry has been started, so attempts run
        // with reCount 0, 1, 2 and 3; once a fourth failure raises it to 4, no further retry runs.
        if (reCount > 3) return;
        PAGSdk.init(context, buildConfig(appId), new PAGSdk.PAGInitCallback() {

            @Override
            public void fail(int code, String msg) {
                if (AdPosition.IS_AD_DEBUG) {
                    Log.e("TTAdSdk", "initFail-->code=" + code + "\tmsg=" + msg);
                    ToastUtils.showShort("pangle初始化失败：" + code + ";MSG：" + msg);
                }
                // Rechecked in the callback because reCount may have grown while this attempt was
                // running.
                if (reCount > 3) return;
                // The retry runs 30 seconds after each failure, and the count is bumped after
                // reInitAd returns, as described above.
                mHandler.postDelayed(() -> {
                    reInitAd(context, appId);
                    reCount++;
                }, 30000L);
            }

            @Override
            public void success() {
                // Resetting reCount lets a later failure chain get its full set of retries again.
                reCount = 0;
                mHandler.removeCallbacksAndMessages(null);
            }
        });
    }
}
