/*
 * Stand-in for the AppLovin MAX ad SDK, which is not served here: a load or display error.
 */
package com.applovin.mediation;

public interface MaxError {
}
