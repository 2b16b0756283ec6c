/* Stand-in for the AppLovin MAX SDK: the served one gets no SDK key here and only its own fixed hosts, so its units never answer (README); only the members the ad library calls. */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * The SDK's state. A load fills once initializeSdk ran and the ad unit id is a MAX id (16 hex
 * digits); it fails otherwise, so the ad library's waterfall moves on. Callbacks come on the main
 * thread.
 */
public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private boolean initialized;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        MAIN.post(() -> {
            sdk.initialized = true;
            if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public void setMediationProvider(String provider) {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void showMediationDebugger() {
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    /** Answers a load of adUnitId on the main thread: onLoaded with the ad, or onFailed. */
    public static void load(String adUnitId, Consumer<MaxAd> onLoaded, BiConsumer<String, MaxError> onFailed) {
        MAIN.post(() -> {
            if (instance == null || !instance.initialized) {
                onFailed.accept(adUnitId, new MaxError(-5001, "SDK not initialized"));
            } else if (adUnitId == null || !adUnitId.matches("[0-9a-f]{16}")) {
                onFailed.accept(adUnitId, new MaxError(-5603, "invalid ad unit id"));
            } else {
                onLoaded.accept(new MaxAd(adUnitId));
            }
        });
    }

    /** The creative of a stand-in ad: its ad unit id on a plain panel. */
    public static TextView creative(Context context, String adUnitId) {
        TextView view = new TextView(context);
        view.setText("Ad " + adUnitId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF5B3B8F);
        view.setTextColor(0xFFFFFFFF);
        return view;
    }
}
