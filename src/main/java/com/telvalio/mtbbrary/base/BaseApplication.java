/*
 * A base Android Application that, on creation, sets a flag in the current ActivityThread through
 * reflection, then runs module setup, and only then publishes itself through the static instance
 * field. The setup order matters: the general initializer runs first, then the subclass channel is
 * read, then the screen is measured, and then the channel is handed to the SDK initializer. Screen
 * size lives in static fields that default to 480 by 800 until they are measured.
 */
package com.telvalio.mtbbrary.base;

import android.app.Application;
import android.util.DisplayMetrics;

import com.telvalio.mtbbrary.utils.AppInitializer;
import com.telvalio.mtbbrary.utils.DeviceUtils;
import com.telvalio.mtbbrary.utils.SdkInitializer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class  BaseApplication extends Application {

    /**
     * This is assigned only after initModules returns in onCreate, so it is not yet set by this
     * class while module setup runs.
     */
    public static BaseApplication instance;
    public String channel;

    public abstract String getChannel();

    public static int screenWidth = 480;
    public static int screenHeight = 800;

    @Override
    public void onCreate() {
        super.onCreate();
        bypassHiddenApiWarning();
        initModules();
        instance = this;

    }

    private void bypassHiddenApiWarning() {
        // 通过反射将 mHiddenApiWarningShown 设为 true，避免隐藏 API 警告
        try {
            Class cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
        }

        // Any reflection failure here is only printed, so startup continues without the flag.
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = cls.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);

            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initModules() {
        AppInitializer.init(this);
        // The channel must be read before SdkInitializer.init, which receives it.
        channel = getChannel();
        initScreenSize();
        SdkInitializer.init(channel);
    }

    public void initScreenSize() {

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        screenWidth = metrics.widthPixels;

        try {
            if (DeviceUtils.hasNavigationBar(this)) {
                // The navigation bar height is added to heightPixels, so 1920 plus a 126-pixel bar
                // gives 2046.
                screenHeight = metrics.heightPixels + DeviceUtils.getNavigationBarHeight(this);

            } else {
                screenHeight = metrics.heightPixels;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // If the navigation-bar check throws, the height falls back to the bare heightPixels.
            screenHeight = metrics.heightPixels;
        }


    }
}
