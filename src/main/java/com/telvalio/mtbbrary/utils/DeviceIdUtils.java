/*
 * Gives the device IMEI through TelephonyManager and falls back to an empty string when it can't
 * be read.
 */
package com.telvalio.mtbbrary.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public abstract class DeviceIdUtils {

    /** The IMEI, or "" without the phone-state permission or where the system withholds it. */
    public static String getImei(Context context) {
        // Checked first, because getImei throws SecurityException without this permission.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Any exception, such as a refusal by the system, becomes the empty string.
            return "";
        }
    }
}
