/*
 * Copies an AudioDeviceInfo's properties into plain public fields at construction, so the values
 * can be kept apart from the device object. Getters added in later API levels are called only when
 * the running SDK is new enough. On older devices those fields stay null.
 */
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
    public UADIData(AudioDeviceInfo device){
        // getAddress exists only from API 28 (P). Below that level the field is left null.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
            this.getAddress = device.getAddress();
        }
        this.getType = device.getType();
        this.getId = device.getId();
        this.getChannelCounts = device.getChannelCounts();
        this.getChannelMasks = device.getChannelMasks();
        this.getChannelIndexMasks = device.getChannelIndexMasks();
        this.getEncodings = device.getEncodings();
        // getProductName returns a CharSequence, which is converted to a String here.
        this.getProductName = device.getProductName().toString();
        this.getSampleRates = device.getSampleRates();

        // Both encapsulation getters need API 30 (R), so each is guarded by the same check.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
            this.getEncapsulationMetadataTypes = device.getEncapsulationMetadataTypes();
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
            this.getEncapsulationModes = device.getEncapsulationModes();
        }

    }
}
