/*
 * Converts dp and sp sizes to pixels with the app's display metrics and reports the navigation bar
 * height, which is zero unless a bar is judged present. hasNavigationBar starts from the system
 * config flag and lets the qemu.hw.mainkeys system property override it.
 */
package com.telvalio.books.reader;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.telvalio.books.App;

import java.lang.reflect.Method;

public abstract class DisplayUtils {

    public static DisplayMetrics getDisplayMetrics() {
        return App.getAppContext().getResources().getDisplayMetrics();
    }

    public static int dpToPx(int dp) {
        // The float result is truncated: 3 dp at a density of 2.625 gives 7.875, returned as 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics());
    }

    public static int spToPx(int sp) {
        // SP units also apply the user's font scale, so the result can exceed dpToPx for the same
        // number.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics());
    }

    public static int getNavigationBarHeight() {
        Resources res = App.getAppContext().getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");

        // Returns zero when the dimension isn't defined or no bar is detected.
        if (resourceId > 0 && hasNavigationBar()) {
            return res.getDimensionPixelSize(resourceId);
        }

        return 0;
    }

    private static boolean hasNavigationBar() {
        Resources res = App.getAppContext().getResources();

        //判断是否有底部虚拟导航
        boolean hasNav = false;

        //资源ID获取
        int navBarId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (navBarId > 0) {
            hasNav = res.getBoolean(navBarId);
        }

        // 检测系统属性是否覆盖导航栏配置
        try {
            // 获取SystemProperties类
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");

            // 获取SystemProperties的get(String key)方法
            Method get = systemPropertiesClass.getMethod("get", String.class);

            // 读取qemu.hw.mainkeys：1 表示没有导航栏，0 表示有导航栏
            String result = (String) get.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // Any other value, including an empty one, keeps the config result, and so does a
            // failed reflection call.
            if ("1".equals(result)) {
                hasNav = false;
            } else if ("0".equals(result)) {
                hasNav = true;
            }
        } catch (Exception ignored) {
        }

        return hasNav;
    }
}
