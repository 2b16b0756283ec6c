/*
 * Snapshots selected fields of a Configuration into public fields when constructed. Nothing
 * updates them afterwards, so a configuration change needs a new instance.
 */
package com.tc.usage.data;

import android.content.res.Configuration;
import android.os.Build;

public class UICData {
    public int mnc;
    public int mcc;
    // 26才有
    public int colorMode;
    public int densityDpi;
    public int navigation;
    public int navigationHidden;
    public int screenHeightDp;
    public int screenWidthDp;
    public int smallestScreenWidthDp;

    public UICData(Configuration config) {
        this.mnc = config.mnc;
        this.mcc = config.mcc;
        // colorMode is read only on API 26 (O) and later. On older devices the field keeps its
        // default of 0.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            this.colorMode = config.colorMode;
        }
        this.densityDpi = config.densityDpi;
        this.navigation = config.navigation;
        this.navigationHidden = config.navigationHidden;
        this.screenHeightDp = config.screenHeightDp;
        this.screenWidthDp = config.screenWidthDp;
        this.smallestScreenWidthDp = config.smallestScreenWidthDp;
    }
}
