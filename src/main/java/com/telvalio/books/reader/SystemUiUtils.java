/*
 * Sets and clears system UI visibility flags on an activity's decor view. Every change reads the
 * current flags and writes them back with only the given bits added or removed, so other flags are
 * kept. The named modes are fixed flag sets passed to those two methods.
 */
package com.telvalio.books.reader;

import android.app.Activity;
import android.view.View;

public abstract class SystemUiUtils {

    public static void clearSystemUiFlags(Activity act, int flags) {
        var decorView = act.getWindow().getDecorView();
        var visibility = decorView.getSystemUiVisibility();

        // For example, with HIDE_NAVIGATION and LAYOUT_STABLE set, clearing HIDE_NAVIGATION leaves
        // only LAYOUT_STABLE.
        visibility = visibility & ~flags;
        decorView.setSystemUiVisibility(visibility);
    }

    public static void setImmersiveMode(Activity act) {
        addSystemUiFlags(act,
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void setFullscreenSticky(Activity act) {
        addSystemUiFlags(act, View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void addSystemUiFlags(Activity act, int flags) {
        var decorView = act.getWindow().getDecorView();
        var visibility = decorView.getSystemUiVisibility();

        visibility = visibility | flags;
        decorView.setSystemUiVisibility(visibility);
    }

    public static void clearImmersiveMode(Activity act) {
        // Clears the same four flags setImmersiveMode adds; the FULLSCREEN and LAYOUT_FULLSCREEN
        // flags from setFullscreenSticky stay set.
        clearSystemUiFlags(act, View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showNavigationBar(Activity act) {
        // Only the hide flag is removed; the layout flags stay set.
        clearSystemUiFlags(act, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
