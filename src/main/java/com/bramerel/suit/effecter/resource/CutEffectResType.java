package com.bramerel.suit.effecter.resource;

/**
 * Where an effect's zip comes from: a download, or the app's assets.
 */
public enum CutEffectResType {
    ONLINE, ASSETS
}
