package com.safedk.android.internal;

import android.app.Application;

/**
 * Stand-in for SafeDK's DexBridge (injected at build time, no artifact): the hook the
 * application class calls before its onCreate. No SafeDK monitoring runs here.
 */
public final class DexBridge {
    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Application application) {
    }
}
