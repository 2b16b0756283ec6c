/* Stand-in for the Pangle (PAG) ad SDK, which no registry here serves: only the members the ad library calls. */
package com.bytedance.sdk.openadsdk.api.init;

/**
 * Carries only the app id, which PAGSdk.init checks; every other builder setter ignores its
 * argument, unlike Pangle's builder, which applies these settings.
 */
public class PAGConfig {
    final String appId;

    private PAGConfig(Builder b) {
        appId = b.appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appIcon(int icon) {
            return this;
        }

        public Builder setChildDirected(int childDirected) {
            return this;
        }

        public Builder setGDPRConsent(int consent) {
            return this;
        }

        public Builder setDoNotSell(int doNotSell) {
            return this;
        }

        public Builder setPackageName(String packageName) {
            return this;
        }

        public Builder debugLog(boolean debug) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}
