package com.common.adlibrary.utils;

import com.applovin.mediation.MaxAd;

/** Fill ("count") and show counters of the ad units; AdFactory.adInit resets both. */
public enum NdCountEnum {
    ND_COUNT_ENUM;

    private final Counter count = new Counter();
    private final Counter show = new Counter();

    public Counter getCount() {
        return count;
    }

    public Counter getShow() {
        return show;
    }

    public static class Counter {
        private int times;
        private String network;
        private String type;

        /** Counts one event of network/type; a null network resets the counter. */
        public synchronized void setInfo(MaxAd ad, String network, String type) {
            if (network == null) {
                times = 0;
                this.network = null;
                this.type = null;
                return;
            }
            times++;
            this.network = ad != null && ad.getNetworkName() != null ? network + "/" + ad.getNetworkName() : network;
            this.type = type;
        }
    }
}
