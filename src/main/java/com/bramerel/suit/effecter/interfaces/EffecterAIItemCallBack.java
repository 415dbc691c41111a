package com.bramerel.suit.effecter.interfaces;

import com.bramerel.suit.effecter.resource.CutRes;

/**
 * Told which effect the user picked, once its files are ready.
 */
public interface EffecterAIItemCallBack {
    void onItemClick(CutRes res);
}
