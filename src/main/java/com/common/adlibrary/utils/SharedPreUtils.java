/*
 * Wraps the private preferences file "ad_library". getInstance keeps one wrapper bound to the
 * application context and builds a new one when a different application context arrives.
 */
package com.common.adlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The ad library's preferences: pangle id, isCPhone, paidIsNull and each position's JSON. */
public class SharedPreUtils {
    private static SharedPreUtils instance;
    private final Context app;
    private final SharedPreferences prefs;

    private SharedPreUtils(Context app) {
        this.app = app;
        prefs = app.getSharedPreferences("ad_library", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreUtils getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compares contexts by identity, not by equals.
        if (instance == null || instance.app != app) {
            instance = new SharedPreUtils(app);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background; reads through the same SharedPreferences see the
        // value at once.
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
