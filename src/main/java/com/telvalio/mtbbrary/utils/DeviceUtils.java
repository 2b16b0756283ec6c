/*
 * Reads navigation bar facts from the framework's own resources, and the app's version name.
 */
package com.telvalio.mtbbrary.utils;

import android.content.Context;
import android.content.res.Resources;

import com.blankj.utilcode.util.AppUtils;

public abstract class DeviceUtils {

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the framework lacks the resource; then the answer is false.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // A missing dimension resource gives height 0; otherwise the framework's value in pixels.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The app's versionName from its manifest. */
    public static String getVersionName() {
        return AppUtils.getAppVersionName();
    }
}
