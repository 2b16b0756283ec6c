/* Stand-in for the AppLovin MAX SDK: the served one gets no SDK key here and only its own fixed hosts, so its units never answer (README); only the members the ad library calls. */
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** The network that served the ad: the stand-in itself. */
    public String getNetworkName() {
        return "StandIn";
    }
}
