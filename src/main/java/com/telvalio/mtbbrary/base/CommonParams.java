/*
 * Adds a fixed set of request parameters to the caller's map and returns that same map. These are
 * the constant app, package, channel and OS values, the version name, a timestamp in seconds, the
 * device brand and model, and the IMEI when there is one.
 */
package com.telvalio.mtbbrary.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.telvalio.mtbbrary.utils.DeviceIdUtils;
import com.telvalio.mtbbrary.utils.DeviceUtils;

import java.util.Map;

public abstract class CommonParams {

    /**
     * The passed map is changed in place; an exception partway through keeps the entries already
     * put and is only printed.
     */
    public static Map addCommonParams(Context context, Map map) {
        try {
            map.put("app", "TCReader");
            String imei = DeviceIdUtils.getImei(context);
            if(!TextUtils.isEmpty(imei)){
                map.put("imei", imei);
            }
            map.put("pbv", DeviceUtils.getVersionName());
            map.put("package","com.telvalio.books");
            map.put("channel", "store");
            map.put("os", "Android");
            // Whole seconds as a string, so 1700000123456 ms becomes "1700000123".
            map.put("_t", "" + System.currentTimeMillis()/1000);

            String mf = Build.BRAND;
            // A null or empty brand is stored as an empty string, so the mf key is still put.
            if(TextUtils.isEmpty(mf)){
                mf = "";
            }
            map.put("mf",mf);

            String ml = Build.MODEL;
            if(TextUtils.isEmpty(ml)){
                ml = "";
            }
            map.put("ml",ml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
