/*
 * Stand-in for the AppLovin MAX ad SDK, which is not served here: an ad that was filled.
 */
package com.applovin.mediation;

public interface MaxAd {
}
