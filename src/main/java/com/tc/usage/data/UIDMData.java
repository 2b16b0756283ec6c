/*
 * Copies a DisplayMetrics object's density and pixel-size fields, plus its string form, into
 * public fields at construction.
 */
package com.tc.usage.data;

import android.util.DisplayMetrics;

public class UIDMData {
    public float xdpi; // 水平像素密度
    public float ydpi; // 垂直像素密度
    public float scaledDensity;
    public float density;
    public float densityDpi;
    public int heightPixels;
    public int widthPixels;
    public String toString;
    public UIDMData(DisplayMetrics metrics) {
        this.xdpi = metrics.xdpi;
        this.ydpi = metrics.ydpi;
        this.scaledDensity = metrics.scaledDensity;
        this.density = metrics.density;
        // densityDpi is an int in DisplayMetrics and widens to float here, so 440 becomes 440.0f.
        this.densityDpi = metrics.densityDpi;
        this.heightPixels = metrics.heightPixels;
        this.widthPixels = metrics.widthPixels;
        this.toString = metrics.toString();
    }
}
