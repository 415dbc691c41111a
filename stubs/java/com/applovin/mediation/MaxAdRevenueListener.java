package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's paid-impression listener.
 */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
