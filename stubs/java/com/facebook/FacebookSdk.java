package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookSdk (the served facebook-core can't join this build: its
 * com.facebook.R would clash with the tree's com/facebook/R$string.java). Keeps the settings the
 * app turns on; initialising contacts no Facebook server here.
 */
public final class FacebookSdk {
    private static boolean autoInitEnabled;
    private static boolean autoLogAppEventsEnabled;
    private static boolean advertiserIDCollectionEnabled;
    private static boolean fullyInitialized;

    private FacebookSdk() {
    }

    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIDCollectionEnabled = enabled;
    }

    public static void fullyInitialize() {
        fullyInitialized = true;
    }
}
