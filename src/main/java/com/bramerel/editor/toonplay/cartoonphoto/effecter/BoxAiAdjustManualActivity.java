/*
 * Manual-cut variant of the mask-adjust screen: after a manual cut it moves on at once and returns
 * the "ai_cut_native" native ad manager whatever the subscription state. It ends through the same
 * jumpToEffecter logic as BoxAIAdjustActivity, either launching EffectEditActivity or returning
 * the AI item as a result.
 */
package com.bramerel.editor.toonplay.cartoonphoto.effecter;

import android.app.Activity;
import android.content.Intent;

import com.bramerel.suit.effecter.activity.AIAdjustMaskActivity;

import nativead.NativeAdManager;

public class BoxAiAdjustManualActivity extends AIAdjustMaskActivity {
    @Override
    public final boolean isManualCutDirectNextStep() {
        return true;
    }

    @Override
    public final int getManualCutDirectNextStepDelayTime() {
        return 0;
    }

    @Override
    public final NativeAdManager getNativeManger() {
        return NativeAdManager.getInstance(getApplicationContext(), "ai_cut_native");

    }

    @Override
    public final void jumpToEffecter() {
        if (mCutEffectRes != null) {
            Intent intent = new Intent(this, EffectEditActivity.class);
            intent.putExtra("effect_res", mCutEffectRes);
            intent.putExtra("ai_item", currentAI);
            intent.putExtra("uri", imageUri);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, EffectEditActivity.class);
            intent.putExtra("ai_item", currentAI);
            setResult(Activity.RESULT_OK, intent);
        }
        // finish runs on both branches, so this screen is closed after the hand-off either way.
        finish();
    }
}
