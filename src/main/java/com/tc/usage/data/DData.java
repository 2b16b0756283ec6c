/*
 * Public-field holder for build and hardware identity strings, supported ABIs, camera ids and a
 * string map, with no logic of its own. It implements BDBean, so it can be the payload of a
 * BSBean.
 */
package com.tc.usage.data;

import java.util.HashMap;

public class DData implements BDBean{
    public String BOARD;
    public String BOOTLOADER;
    public String BRAND;
    public String DEVICE;
    public String HARDWARE;
    public String MANUFACTURER;
    public String MODEL;
    public String PRODUCT;
    public String FINGERPRINT;
    public String SERIAL;

    public String SOC_MANUFACTURER;
    public String SOC_MODEL;
    /**
     *   支持的 CPU ABI
     */
    public String[] SUPPORTED_ABIS;
    public String CPU_ABI;
    public String CPU_ABI2;

    public String getRadioVersion;

    /**
     * Starts as an empty array rather than null, so it stays non-null unless something reassigns
     * it.
     */
    public String[] cameraIds = new String[]{};

    public HashMap<String,String> cpuInfoFile;
}
