package com.telvalio.mtbbrary.utils;

/** Keeps the install channel the application reports. */
public abstract class SdkInitializer {
    private static String channel;

    public static void init(String channel) {
        SdkInitializer.channel = channel;
    }
}
