package com.telvalio.mtbbrary.utils;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/** Starts the base library's helpers (blankj utilcode: toasts, app info, logs). */
public abstract class AppInitializer {

    public static void init(Application app) {
        Utils.init(app);
    }
}
