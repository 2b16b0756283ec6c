/*
 * Holds the settings and load/show state of one ad unit that belongs to a parent AdPosition, and
 * is the base that network-specific units extend. Subclasses override adLoad, adShow, clear,
 * isReadyToShow and getName. The base adLoad resets the shown and loaded flags, and the base
 * adShow marks the ad as shown. onAdLoaded and onAdError update the loaded flag and forward to the
 * parent position, so the position must be set through the constructor or setPosition before
 * either is called. isAllowToAdLoad gates each load on AdProtector punishment and on
 * AdManagement's suspension check for adid1. The setters that return this can be chained.
 */
package com.common.adlibrary.adsdk.advertising.unit;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.common.adlibrary.adsdk.advertising.AdManagement;
import com.common.adlibrary.adsdk.advertising.AdProtector;
import com.common.adlibrary.adsdk.advertising.position.AdPosition;

/**
 * Ad Unit parent class.
 */
public class AdUnit {

    /**
     * Ad type labels; the banner subclass passes ADTYPE_BANNER to AdProtector when it logs and
     * records clicks.
     */
    public static final String ADTYPE_BANNER = "BannerAd";
    public static final String ADTYPE_INTERSTITIAL = "Interstitial";
    public static final String ADTYPE_REWARDED_VIDEO = "RewardedVideo";
    public static final String ADTYPE_OPENAD = "OpenAd";
    public static final String ADTYPE_NATIVE = "Native";
    public static final String ADTYPE_ADAPTER_BANNER = "AdaptiveBannerAd";
    public static final String ADTYPE_NATIVE_BANNER = "NativeBannerAd";
    public static final String ADTYPE_RECTANGLE = "Rectangle";

    /**
     * Fixed positions
     */
    public static final String POS_BANNER = "reader_banner";
    public static final String POS_READER_NATIVE = "reader_native";
    public final static String POS_READER_FULL = "reader_full";
    public final static String POS_DETAIL_NATIVE = "detail_native";
    public final static String POS_OPEN_FULL = "open_full";

    //ad network
    public static final String ADNETWORK_ADMOB = "Admob";
    public static final String ADNETWORK_FB = "Facebook";
    public static final String ADNETWORK_MINTEGRAL = "Mintegral";
    public static final String ADNETWORK_MOPUB = "MoPub";
    public static final String ADNETWORK_APPLOVIN = "AppLovin";
    public static final String ADNETWORK_FYBER = "Fyber";
    public static final String ADNETWORK_PANGLE = "Pangle";


    /**
     * Parent position
     */
    private AdPosition position = null;

    /**
     * adid1 is the ID used for loading and for the suspension check in isAllowToAdLoad; adid2 and
     * adid3 are only stored and returned by their getters.
     */
    private String adid1 = null;

    private String adid2 = null;

    private String adid3 = null;

    /**
     * Written by setImmediatelyShow and read by subclasses through the protected
     * isImmediatelyShow.
     */
    private boolean isImmediatelyShow = false;

    /**
     * adShow sets this to true and adLoad resets it, so the banner subclass's isReadyToShow
     * reports a loaded ad as ready only until it is shown once.
     */
    private boolean hasAdShown = false;

    /**
     * True from onAdLoaded until the next adLoad or onAdError.
     */
    private boolean isAdLoaded = false;

    /**
     * When true, the banner subclass clears its view after a click that happens while AdProtector
     * is punishing.
     */
    private boolean willRemove = false;


    /**
     * When true, each click is also stored with AdProtector.addClickRecord, in addition to the
     * click log sent for every click.
     */
    private boolean willRecordClick = false;

    /**
     * Default false, which means no protection needed.
     */
    private boolean joinAdProtect = false;

    /**
     * The time the ad unit is suspended after no ad is filled
     */
    private int noFillSuspendTime = 0;

    /**
     * When the number of clicks on the ad unit exceeds the set click threshold, the app is shut down once
     */
    private int clickShutdown = 100;

    /**
     * Only resets the flags; subclasses call this first and then start their own request.
     */
    public void adLoad(Activity activity, View view) {
        this.hasAdShown = false;
        this.isAdLoaded = false;
    }

    public void adShow(Activity activity, View view) {
        this.hasAdShown = true;
    }

    public void clear(View view) {

    }

    /**
     * The base unit never reports ready; subclasses supply the real check.
     */
    public boolean isReadyToShow() {
        return false;
    }


    public String getAdid1() {
        return adid1;
    }

    public String getAdid2() {
        return adid2;
    }

    public String getAdid3() {
        return adid3;
    }

    public int getClickShutdown() {
        return clickShutdown;
    }

    public int getNoFillSuspendTime() {
        return noFillSuspendTime;
    }

    protected AdPosition getPosition() {
        return position;
    }

    public boolean hasAdShown() {
        return hasAdShown;
    }

    protected boolean isAdLoaded() {
        return isAdLoaded;
    }

    /**
     * Call AdManagement.isAllowToAdLoad to judge whether to load
     *
     * @return Allow or not; True to allow, false to refuse
     */
    public boolean isAllowToAdLoad() {
        // The punishment check applies only when joinAdProtect is set; otherwise AdProtector's
        // state is ignored here.
        if (this.joinAdProtect) {
            if (AdProtector.isPunishing()) {
                if (AdPosition.IS_AD_DEBUG) {
                    LogUtils.d("广告保护中");
                }
                return false;
            }
        }
        // The suspension is keyed on adid1 together with noFillSuspendTime, so a unit without
        // adid1 is checked with a null ID.
        if (AdManagement.isAllowToAdLoad(this.adid1, this.noFillSuspendTime)) {
            return true;
        } else {
            if (AdPosition.IS_AD_DEBUG) {
                LogUtils.d("广告单元冻结中");
            }
            return false;
        }
    }

    protected boolean isImmediatelyShow() {
        return isImmediatelyShow;
    }

    public boolean isJoinAdProtect() {
        return joinAdProtect;
    }

    public boolean isWillRecordClick() {
        return willRecordClick;
    }

    public boolean isWillRemove() {
        return willRemove;
    }

    /**
     * When the ad fails to load, call it
     */
    public void onAdError(String message) {
        this.isAdLoaded = false;
        // Throws NullPointerException if no position was set.
        this.position.onAdError();
    }

    /**
     * Call this(it) when the ad is loaded successfully
     */
    public void onAdLoaded() {
        this.isAdLoaded = true;
        this.position.onAdLoaded();
    }

    /**
     * Delegates to the parent position, so this also needs a non-null position.
     */
    protected void setBannerKeepTime(int time) {
        this.position.setBannerKeepTime(time);
    }

    public AdUnit setClickShutdown(int clickShutdown) {
        this.clickShutdown = clickShutdown;
        return this;
    }

    public void setImmediatelyShow(boolean immediatelyShow) {
        isImmediatelyShow = immediatelyShow;
    }

    public AdUnit setJoinAdProtect(boolean joinAdProtect) {
        this.joinAdProtect = joinAdProtect;
        return this;
    }

    public AdUnit setNoFillSuspendTime(int noFillSuspendTime) {
        this.noFillSuspendTime = noFillSuspendTime;
        return this;
    }

    protected void setPosition(AdPosition position) {
        this.position = position;
    }

    public AdUnit setWillRecordClick(boolean willRecordClick) {
        this.willRecordClick = willRecordClick;
        return this;
    }


    public AdUnit setWillRemove(boolean willRemove) {
        this.willRemove = willRemove;
        return this;
    }

    /**
     * @param position Parent position
     * @param adid1    First ad unit ID
     * @param adid2    Second ad unit ID
     * @param adid3    Third ad unit ID
     */
    public AdUnit(AdPosition position, String adid1, String adid2, String adid3) {
        // Calls the empty no-argument constructor, so every field keeps its declared default
        // except the four assigned here.
        this();
        this.position = position;
        this.adid1 = adid1;
        this.adid2 = adid2;
        this.adid3 = adid3;
    }

    public AdUnit() {

    }

    /**
     * Returns null in the base class; subclasses return a display name that appears in debug
     * toasts.
     */
    public String getName() {
        return null;
    }
}
