/*
 * Gathers app and device facts as strings. getLogCommonFields builds a map under short keys from
 * Constant_Ad.APP, the package name, version name, manifest channel, SDK level, model and language
 * tag. The lookups turn a missing package or absent value into an empty string rather than an
 * exception, so every key is always present. memoryIsAvail reads the system's low-memory flag.
 */
package com.common.adlibrary.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;

/** App and device facts sent with the ad library's requests. */
public class DeviceUtils {

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null when the manifest sets none; callers get "" instead.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The channel from the manifest's meta-data "CHANNEL", empty when there is none. */
    public static String getChannelCode(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the app declares no meta-data; a numeric value is turned into
            // text by String.valueOf.
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static HashMap<String, String> getLogCommonFields(Context context) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("app", Constant_Ad.APP);
        fields.put("pkg", context.getPackageName());
        fields.put("pbv", getVersionName(context));
        fields.put("channel", getChannelCode(context));
        fields.put("osv", String.valueOf(Build.VERSION.SDK_INT));
        fields.put("model", String.valueOf(Build.MODEL));
        // A BCP 47 tag, for example "en-US".
        fields.put("lang", Locale.getDefault().toLanguageTag());
        return fields;
    }

    /** False when the system reports low memory. */
    public static boolean memoryIsAvail(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the service the memory is reported as available.
        if (am == null) return true;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return !info.lowMemory;
    }
}
