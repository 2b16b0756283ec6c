/*
 * Copies a Display.Mode's id, refresh rate, physical size, describeContents result and string form
 * into public fields at construction.
 */
package com.tc.usage.data;

import android.os.Build;
import android.view.Display;

public class UIMData {
    public int getModeId;

    public String toString;
    public float getRefreshRate;
    public int describeContents;
    public int getPhysicalHeight;
    public int getPhysicalWidth;
    public int[] getSupportedHdrTypes;
    public float[] getAlternativeRefreshRates;

    public UIMData(Display.Mode mode) {
        this.getModeId = mode.getModeId();
        this.toString = mode.toString();
        this.getRefreshRate = mode.getRefreshRate();
        this.describeContents = mode.describeContents();
        this.getPhysicalHeight = mode.getPhysicalHeight();
        this.getPhysicalWidth = mode.getPhysicalWidth();

        // Supported HDR types need API 34 (UPSIDE_DOWN_CAKE) and alternative refresh rates need
        // API 31 (S). On older devices these arrays stay null.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            this.getSupportedHdrTypes = mode.getSupportedHdrTypes();
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) {
            this.getAlternativeRefreshRates = mode.getAlternativeRefreshRates();
        }
    }
}
