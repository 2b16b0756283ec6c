/* Stand-in for the AppLovin MAX SDK: the served one gets no SDK key here and only its own fixed hosts, so its units never answer (README); only the members the ad library calls. */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
