/*
 * Stand-in for the AppLovin MAX ad SDK, which is not served here: a banner's events.
 */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
