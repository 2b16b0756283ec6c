/*
 * Converts dp to whole pixels, rounding to nearest: 10 dp at density 2.75 gives 28.
 */
package com.telvalio.mtbbrary.utils;

import android.content.res.Resources;

public abstract class DimensionUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
