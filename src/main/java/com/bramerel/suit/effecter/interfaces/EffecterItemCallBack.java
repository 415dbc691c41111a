package com.bramerel.suit.effecter.interfaces;

import com.bramerel.suit.effecter.resource.CutRes;

/**
 * The host of the effect list with reward: offers the reward dialog for a locked effect (null
 * when a free one starts downloading) and goes on with an effect whose files are ready.
 */
public interface EffecterItemCallBack {
    void onItemShowRewardDialog(CutRes res);

    void onItemJump(CutRes res);
}
