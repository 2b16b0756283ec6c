/*
 * Sets up the ad SDKs and keeps ad configuration in shared preferences for later use. On its first
 * call, adInit posts Pangle and AppLovin initialization to the UI thread and starts AdProtector;
 * every call refreshes logging and the isCPhone flag. syncAdConfig fetches the remote config and,
 * on code 200, writes isCPhone, the punishment thresholds in Constant_Ad, the pangle id and each
 * ad position's JSON into preferences. getInstance reads that cached JSON back to build an
 * AdPosition, so it returns null until a sync has stored the matching key. A pangle id saved by a
 * sync is only used by the next Pangle initialization.
 */
package com.common.adlibrary.adsdk.advertising;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;
import com.common.adlibrary.adsdk.advertising.position.BannerPosition;
import com.common.adlibrary.adsdk.advertising.position.DetailNativePosition;
import com.common.adlibrary.adsdk.advertising.position.OpenFullPosition;
import com.common.adlibrary.adsdk.advertising.position.ReaderFullPosition;
import com.common.adlibrary.adsdk.advertising.position.ReaderNativePosition;
import com.common.adlibrary.adsdk.bean.AdBean;
import com.common.adlibrary.utils.Constant_Ad;
import com.common.adlibrary.utils.DeviceUtils;
import com.common.adlibrary.utils.NdCountEnum;
import com.common.adlibrary.utils.SharedPreUtils;
import com.google.gson.Gson;

import network.ThreadPools;
import network2.AdApiClient;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.SingleObserver;

import io.reactivex.rxjava3.disposables.Disposable;

public class AdFactory {
    /**
     * Public and unsynchronized; adInit sets it false after the first run, so the SDK setup inside
     * the guard happens once per process.
     */
    public static boolean isFirst = true;
    /**
     * In-memory copy of the "isCPhone" preference; adInit reloads it from preferences and a
     * successful sync overwrites both copies.
     */
    public static boolean isCPhone = false;
    /**
     * Stays "0" until syncAdConfig sets it; AdProtector sends it with click and punishment
     * reports.
     */
    private static String nsca = "0";
    private static String ncia = "0";

    public static void adInit(final Context context, String pangleId) {
        // Runs on every call, not only the first, so counter info is cleared each time.
        NdCountEnum.ND_COUNT_ENUM.getCount().setInfo(null, null, null);
        NdCountEnum.ND_COUNT_ENUM.getShow().setInfo(null, null, null);
        if (isFirst) {
            // Hops through the CPU pool only to post onto the UI thread, so Pangle init runs some
            // time after adInit has returned.
            ThreadPools.executeCpu(() -> ThreadPools.runOnUiThread(() -> {
                 initPangle(context, pangleId);
            }));
            ThreadPools.executeCpu(() -> ThreadPools.runOnUiThread(() -> {
                try {
                    // Consent flags are set before initializeSdk so the SDK starts with them in
                    // place.
                    AppLovinPrivacySettings.setHasUserConsent(true, context);
                    AppLovinPrivacySettings.setDoNotSell(false,context);
                    AppLovinSdk sdk = AppLovinSdk.getInstance(context);
                    sdk.setMediationProvider("max");
                    // The listener is empty, so nothing waits for AppLovin to finish starting.
                    AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
                        @Override
                        public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                        }
                    });
                    if (AdPosition.IS_AD_DEBUG) {
                        // Because startup is asynchronous, this can log false even when startup
                        // later succeeds.
                        boolean init = AppLovinSdk.getInstance(context).isInitialized();
                        sdk.showMediationDebugger();
                        LogUtils.i("AdFactory\t: max init = " + init);
                    }
                }catch (Exception e){}
            }));
            try {
                // Runs right away on the calling thread, before the posted SDK inits;
                // AdProtector.init itself ignores repeat calls.
                AdProtector.init(context);
            }catch (Exception e){
            }
        }

        LogUtils.getConfig().setLogSwitch(AdPosition.IS_AD_DEBUG);
        isFirst = false;
        // The current in-memory value is the default when nothing has been stored yet.
        isCPhone = SharedPreUtils.getInstance(context).getBoolean("isCPhone", isCPhone);
    }

    public static String getNsca() {
        return nsca;
    }

    public static String getNcia() {
        return ncia;
    }

    /**
     * 初始化pangle id
     */
    private static void handlePangleId(Context context, String pangleId) {
        // The id counts as missing when it is empty or blank.
        boolean isPaidNull = TextUtils.isEmpty(pangleId) || StringUtils.isEmpty(pangleId.trim());
        // The flag goes both to preferences and to Constant_Ad. A missing id leaves any earlier
        // "pangleid" in place, so initPangle keeps using the old stored id.
        SharedPreUtils.getInstance(context).putBoolean("paidIsNull", isPaidNull);
        Constant_Ad.paidIsNull = isPaidNull;
        if (!isPaidNull) {
            SharedPreUtils.getInstance(context).putString("pangleid", pangleId);
        }
    }

    /**
     * The position string is the preference key itself. If nothing is cached, the empty default
     * makes the JSONObject constructor throw, which is caught, so the result is null. An unknown
     * or null position also ends in null; a null switches into a NullPointerException, which is
     * caught as well.
     */
    public static AdPosition getInstance(final Activity activity, String position) {
        try {
            switch (position) {
                case "adjsonOpenFull":
                    return new OpenFullPosition(new JSONObject(SharedPreUtils.getInstance(activity).getString("adjsonOpenFull", "")));
                case "adjsonBookDetail":
                    return new DetailNativePosition(new JSONObject(SharedPreUtils.getInstance(activity).getString("adjsonBookDetail", "")));
                case "adjsonBanner":
                    return new BannerPosition(new JSONObject(SharedPreUtils.getInstance(activity).getString("adjsonBanner", "")));
                case "adjsonReaderNative":
                    return new ReaderNativePosition(new JSONObject(SharedPreUtils.getInstance(activity).getString("adjsonReaderNative", "")));
                case "adjsonReaderFull":
                    return new ReaderFullPosition(new JSONObject(SharedPreUtils.getInstance(activity).getString("adjsonReaderFull", "")));
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * A stored "pangleid" wins over the argument; the argument only serves as the fallback when
     * nothing has been stored.
     */
    private static void initPangle(final Context context, String pangleId) {
        try {
            if (AdPosition.IS_AD_DEBUG) {
                Toast.makeText(context, SharedPreUtils.getInstance(context).getString("pangleid", pangleId), Toast.LENGTH_LONG).show();
            }
            TTAdManagerHolder.init(context,SharedPreUtils.getInstance(context).getString("pangleid", pangleId));
        } catch (Exception e) {
        }
    }


    /**
     * 从 baseUrl 拉取广告配置，并保存惩罚参数、pangle id 和各广告位配置
     */
    public static void syncAdConfig(String baseUrl, Context context,
                                    String app, String pkgName, String nsca, String ncia, HashMap<String, String> commonParams) {
        // The "http" prefix also admits https; an empty or null URL returns before any state
        // changes.
        if (TextUtils.isEmpty(baseUrl) || !baseUrl.startsWith("http")) {
            LogUtils.d("BaseUrl is incorrect: " + baseUrl);
            return;
        }
        if (!baseUrl.endsWith("/")) {
            // Adds a trailing slash so later relative paths join correctly.
            baseUrl = baseUrl + "/";
        }
        // These statics are set before the request, so click and punishment reports use the new
        // values even if the fetch fails.
        AdFactory.nsca = nsca;
        AdFactory.ncia = ncia;
        Constant_Ad.APP = app;
        Constant_Ad.APP_PKG_NAME = pkgName;
        Constant_Ad.BASE_URL = baseUrl;
        // The request runs on the IO scheduler and the callbacks run on the main thread.
        AdApiClient.getInstance().fetchConfig(DeviceUtils.getVersionName(context),DeviceUtils.getChannelCode(context),nsca,ncia,commonParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<AdBean>() {
            @Override
            public void onSuccess(AdBean bean) {
                LogUtils.d("AdFactory:       " + new Gson().toJson(bean));
                // Any other code is ignored silently, and all earlier cached values stay as they
                // were.
                if (bean.getCode() == 200) {
                    isCPhone = bean.isIsc();
                    SharedPreUtils.getInstance(context).putBoolean("isCPhone", bean.isIsc());
                    // The thresholds are applied in memory only; they are not persisted here, so
                    // they hold until the process ends or the next sync.
                    AdFactory.initPunishmentParams(bean.getPuni());
                    AdFactory.handlePangleId(context, bean.getPaid());
                    AdFactory.handleAdConfigurations(context, bean.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d(" 获取广告id 失败  :  " + e);
            }

            @Override
            public void onSubscribe(Disposable handle) {

            }
        });
    }

    /**
     * Index 0..7 maps to Constant_Ad's thresholds in field order. A shorter list updates only the
     * leading thresholds and the rest keep their old values; entries past 7 are ignored and null
     * changes nothing.
     */
    private static void initPunishmentParams(List<Integer> punishments) {
        if (punishments == null) {
            return;
        }
        if (!punishments.isEmpty()) {
            Constant_Ad.noticePositionClicksPerHour = punishments.get(0);
        }
        if (punishments.size() > 1) {
            Constant_Ad.noticeClicksPerHour = punishments.get(1);
        }
        if (punishments.size() > 2) {
            Constant_Ad.warnClicksPerDay = punishments.get(2);
        }
        if (punishments.size() > 3) {
            Constant_Ad.warnNoticesPerDay = punishments.get(3);
        }
        if (punishments.size() > 4) {
            Constant_Ad.warnClicksPerWeek = punishments.get(4);
        }
        if (punishments.size() > 5) {
            Constant_Ad.warnClicksPerTwoWeeks = punishments.get(5);
        }
        if (punishments.size() > 6) {
            Constant_Ad.noticeHours = punishments.get(6);
        }
        if (punishments.size() > 7) {
            Constant_Ad.shutdownWarnMultiplier = punishments.get(7);
        }
    }

    private static void handleAdConfigurations(Context context, List<AdBean.DataBean> dataList) {
        // A null or empty list keeps every previously cached position config.
        if (dataList == null || dataList.isEmpty()) return;

        Gson gson = new Gson();
        for (AdBean.DataBean data : dataList) {
            String position = data.getPosition();
            List<AdBean.DataBean.AdunitsBean> adunits = data.getAdunits();
            // A skipped entry leaves the earlier cached JSON for that position untouched.
            if (TextUtils.isEmpty(position) || adunits == null || adunits.isEmpty()) {
                continue;
            }
            // The whole DataBean is serialized; getInstance later parses this string into the
            // JSONObject passed to the position class.
            String cacheData = gson.toJson(data);
            // Server position names are mapped to preference keys here; unknown positions are
            // dropped, and if a position appears twice the later entry overwrites the earlier one.
            switch (position) {
                case "open_full":
                    SharedPreUtils.getInstance(context).putString("adjsonOpenFull", cacheData);
                    break;
                case "detail_native":
                    SharedPreUtils.getInstance(context).putString("adjsonBookDetail", cacheData);
                    break;
                case "reader_native":
                    SharedPreUtils.getInstance(context).putString("adjsonReaderNative", cacheData);
                    break;
                case "reader_full":
                    SharedPreUtils.getInstance(context).putString("adjsonReaderFull", cacheData);
                    break;
                case "reader_banner":
                    SharedPreUtils.getInstance(context).putString("adjsonBanner", cacheData);
                    break;
            }
        }
    }

}
