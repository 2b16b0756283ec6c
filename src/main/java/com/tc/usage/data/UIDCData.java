/*
 * Copies a DisplayCutout's safe insets, bounding rectangles, waterfall insets and string form into
 * public fields. Each group of getters is guarded by the API level that introduced it: P, Q and R.
 * On older devices the matching fields keep their defaults, which is 0 for the inset ints and null
 * for the Rect, List and Insets fields.
 */
package com.tc.usage.data;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;

import java.util.List;

public class UIDCData {
    public int getSafeInsetLeft;
    public int getSafeInsetTop;
    public int getSafeInsetRight;
    public int getSafeInsetBottom;
    public List<Rect> getBoundingRects;
    public Rect getBoundingRectLeft;
    public Rect getBoundingRectTop;
    public Rect getBoundingRectRight;
    public Rect getBoundingRectBottom;
    public Insets getWaterfallInsets;
    public String toString;
    public UIDCData(DisplayCutout dc) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
            this.getSafeInsetLeft = dc.getSafeInsetLeft();
            this.getSafeInsetTop = dc.getSafeInsetTop();
            this.getSafeInsetRight = dc.getSafeInsetRight();
            this.getSafeInsetBottom = dc.getSafeInsetBottom();
            this.getBoundingRects = dc.getBoundingRects();
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
            this.getBoundingRectLeft = dc.getBoundingRectLeft();
            this.getBoundingRectTop = dc.getBoundingRectTop();
            this.getBoundingRectRight = dc.getBoundingRectRight();
            this.getBoundingRectBottom = dc.getBoundingRectBottom();
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
            this.getWaterfallInsets = dc.getWaterfallInsets();
        }
        // toString is read on every API level, unlike the guarded getters above.
        this.toString = dc.toString();
    }
}
