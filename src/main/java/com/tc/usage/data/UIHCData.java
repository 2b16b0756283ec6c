/*
 * Copies a display's HdrCapabilities into public fields at construction: its luminance values,
 * supported HDR types, describeContents result and string form. It makes no API-level checks.
 */
package com.tc.usage.data;

import android.view.Display;

public class UIHCData {
    public float getDesiredMaxLuminance;
    public float getDesiredMinLuminance;
    public float getDesiredMaxAverageLuminance;
    public int describeContents;
    public String toString;
    public int[] getSupportedHdrTypes;

    public UIHCData(Display.HdrCapabilities cap) {
        this.getDesiredMaxLuminance = cap.getDesiredMaxLuminance();
        this.getDesiredMinLuminance = cap.getDesiredMinLuminance();
        this.getSupportedHdrTypes = cap.getSupportedHdrTypes();
        this.getDesiredMaxAverageLuminance = cap.getDesiredMaxAverageLuminance();
        this.describeContents = cap.describeContents();
        this.toString = cap.toString();
    }
}
