package com.tc.usage.data;

import android.media.AudioDeviceInfo;
import android.os.Build;

public class UADIData {
    public String getAddress;
    public int getType;
    public int getId;
    public int[] getChannelCounts;
    public int[] getChannelMasks;
    public int[] getChannelIndexMasks;
    public int[] getEncodings;
    public String getProductName;
    public int[] getSampleRates;
    public int[] getEncapsulationMetadataTypes;
    public int[] getEncapsulationModes;
    /**
     * Copies one audio device; fields behind a version check stay null on older releases.
     */
    public UADIData(AudioDeviceInfo i){
        // getAddress exists only from API 28 (P); calling it earlier would fail.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
            this.getAddress = i.getAddress();
        }
        this.getType = i.getType();
        this.getId = i.getId();
        this.getChannelCounts = i.getChannelCounts();
        this.getChannelMasks = i.getChannelMasks();
        this.getChannelIndexMasks = i.getChannelIndexMasks();
        this.getEncodings = i.getEncodings();
        // Converted from CharSequence so the field holds plain text.
        this.getProductName = i.getProductName().toString();
        this.getSampleRates = i.getSampleRates();

        // Both encapsulation queries exist only from API 30 (R).
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
            this.getEncapsulationMetadataTypes = i.getEncapsulationMetadataTypes();
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
            this.getEncapsulationModes = i.getEncapsulationModes();
        }

    }
}
