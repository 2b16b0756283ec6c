/*
 * Large public-field record, used as a BDBean payload, that gathers system settings maps, build
 * and version strings, telephony operator values, display data, window inset types, storage,
 * memory, battery and audio values. It has no constructor or logic, so its fields are set by
 * whatever code builds it. Nested values use the snapshot classes of this package: UISFsData for
 * three file systems, UIMEData for a list of motion events, UIHCData and UIMData for display HDR
 * and mode, UIDCData, UIDMData and UICData for cutout, metrics and configuration, UIPData for
 * sizes, and UADIData lists for audio inputs and outputs.
 */
package com.tc.usage.data;

import android.app.ActivityManager;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UIData  implements BDBean  {
    /**
     * The four settings maps start empty rather than null. Int and string values are kept in
     * separate maps for the secure and for the global settings.
     */
    public HashMap<String,Integer> settingSecureHashMapInt = new HashMap<>();
    public HashMap<String,String> settingSecureHashMapString = new HashMap<>();
    public HashMap<String,Integer> settingGlobalHashMapInt = new HashMap<>();
    public HashMap<String,String> settingGlobalHashMapString = new HashMap<>();

public String TAGS;
    public String TYPE;
    public String USER;
    public String HOST;
    public String ID;
    public String DISPLAY;
    public String TimeZone;
    public long TIME;
    public String VERSION$CODENAME;
    public String VERSION$INCREMENTAL;
    public String VERSION$RELEASE;
    public String VERSION$SDK;
    public String getSimOperator;
    public String getSimOperatorName;
    public String getNetworkOperator;
    public String getNetworkOperatorName;
    public String getNetworkCountryIso;
    public String getSimCountryIso;
    public String getSimCarrierIdName;
    public int VERSION$SDK_INT;
    public String VERSION$SECURITY_PATCH;

    public int getWidth;
    public int getHeight;
    public float getRefreshRate;

    //  语言
    public String language;
    //  国家
    public String country;

    // Status bar views// 状态栏
    public int WindowInsets$Type_statusBars;

    // Navigation bar views// 底边栏
    public int WindowInsets$Type_navigationBars;

    // Caption bar views// 顶边栏
    public int WindowInsets$Type_captionBar;

    // IME windows// 键盘
    public int WindowInsets$Type_ime;

    // Cutout area// 屏幕凹凸
    public int WindowInsets$Type_displayCutout;

    // System gesture insets//
    public int WindowInsets$Type_systemGestures;

    // Mandatory system gesture insets//
    public int WindowInsets$Type_mandatorySystemGestures;

    // Tappable element bounds//
    public int WindowInsets$Type_tappableElement;

    // System bar insets 状态栏和底边栏

    public int WindowInsets$Type_systemBars;


    // System overlays

    public int WindowInsets$Type_systemOverlays;
    public UISFsData dataStatFs;
    public UISFsData storageStatFs;
    public UISFsData storageEmulatedStatFs;
    /**
     * Unlike the settings maps, this map and the lists below have no initializer, so they are null
     * until assigned.
     */
    public HashMap<String,Boolean> hasSystemFeature;

    public int getSimState;
    public ArrayList<UIMEData> motionEvents;
    public boolean isLimitAdTrackingEnabled;

    public UIHCData getHdrCapabilities;
    public UIMData getMode;

    public String getUserAgentString;
    public String http_agent;

    public UIDCData getDisplayCutout;
    /**
     * getMetrics and getDisplayMetrics share the UIDMData type, so two separate DisplayMetrics
     * snapshots can be stored side by side.
     */
    public UIDMData getMetrics;
    public UICData getConfiguration;

    public UIDMData getDisplayMetrics;

    public Rect windowMetrics_getBounds;

    public long uptimeMillis;

    public long elapsedRealtime;

    public long elapsedRealtimeNanos;

    public UIPData getSize;

    public UIPData getRealSize;

    public ActivityManager.MemoryInfo getMemoryInfo;

    public long maxMemory;

public String GAID;


    // ------ 耗电相关

    public int BATTERY_PROPERTY_CAPACITY;
    /**
     * Each battery property has both an int field and a long field under the same name.
     */
    public long BATTERY_PROPERTY_CAPACITY_LONG;
    public long BATTERY_PROPERTY_TOTAL_LONG;
    public int BATTERY_PROPERTY_CHARGE_COUNTER;
    public long BATTERY_PROPERTY_CHARGE_COUNTER_LONG;
    public int BATTERY_PROPERTY_CURRENT_AVERAGE;
    public long BATTERY_PROPERTY_CURRENT_AVERAGE_LONG;
    public int BATTERY_PROPERTY_CURRENT_NOW;
    public long BATTERY_PROPERTY_CURRENT_NOW_LONG;
    public int BATTERY_PROPERTY_ENERGY_COUNTER;
    public long BATTERY_PROPERTY_ENERGY_COUNTER_LONG;

    public String PROPERTY_OUTPUT_SAMPLE_RATE;
    public List<UADIData> GET_DEVICES_INPUTS;
    public List<UADIData> GET_DEVICES_OUTPUTS;

    public String offloadVariableRateSupported;

}
