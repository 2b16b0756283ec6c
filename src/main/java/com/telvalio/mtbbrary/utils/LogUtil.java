/*
 * Thin wrappers over android.util.Log: debug lines under one fixed tag, errors under the caller's
 * tag.
 */
package com.telvalio.mtbbrary.utils;

import android.util.Log;

public abstract class LogUtil {
    private static final String TAG = "TCReader";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
