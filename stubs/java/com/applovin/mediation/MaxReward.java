package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's reward, passed to onUserRewarded.
 */
public interface MaxReward {
}
