package com.common.adlibrary.utils;

/**
 * Settings of the ad library: the app and server the config comes from, and the click-protection
 * thresholds that AdFactory.syncAdConfig overwrites with the server's "puni" list.
 */
public class Constant_Ad {
    public static boolean paidIsNull = false;
    public static String APP = "";
    public static String APP_PKG_NAME = "";
    /** Base URL of the ad config server, set by AdFactory.syncAdConfig (ends with "/"). */
    public static String BASE_URL = "";

    /** Notice: clicks on one position within one hour. */
    public static int noticePositionClicksPerHour = 3;
    /** Notice: clicks on all positions within one hour. */
    public static int noticeClicksPerHour = 5;
    /** Warn: clicks within 24 hours. */
    public static int warnClicksPerDay = 10;
    /** Warn: notices within 24 hours. */
    public static int warnNoticesPerDay = 3;
    /** Warn: clicks within 7 days. */
    public static int warnClicksPerWeek = 30;
    /** Warn: clicks within 14 days. */
    public static int warnClicksPerTwoWeeks = 50;
    /** Length of a notice in hours. */
    public static int noticeHours = 1;
    /** Warn multiplier when one impression is clicked too often. */
    public static int shutdownWarnMultiplier = 1;
}
