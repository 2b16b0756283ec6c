package com.safedk.android.utils;

import android.util.Log;

/**
 * Stand-in for SafeDK's Logger (SafeDK is injected at build time by AppLovin's Gradle plugin and
 * ships no artifact): the calls the instrumented code makes, written to logcat.
 */
public final class Logger {
    private Logger() {
    }

    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
