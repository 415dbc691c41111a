package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's loaded ad: the network that filled it and its revenue.
 */
public interface MaxAd {
    String getNetworkName();

    double getRevenue();
}
