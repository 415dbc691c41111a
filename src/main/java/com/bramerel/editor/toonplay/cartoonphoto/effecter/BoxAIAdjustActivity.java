/*
 * Subclass of the AI mask-adjust screen that, after an automatic cut succeeds, moves straight on
 * with no delay, hides the cartoon list, and supplies a native ad manager only to users not known
 * to be subscribed. When adjusting ends, jumpToEffecter either opens EffectEditActivity with the
 * cut resource, AI item and image URI, or returns the AI item to the caller as a RESULT_OK result.
 * Both paths finish this activity.
 */
package com.bramerel.editor.toonplay.cartoonphoto.effecter;

import android.app.Activity;
import android.content.Intent;

import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;
import com.bramerel.suit.effecter.activity.AIAdjustMaskActivity;

import nativead.NativeAdManager;

public class BoxAIAdjustActivity extends AIAdjustMaskActivity {
    @Override
    public final boolean isSuccCutDirectNexStep() {
        return true;
    }

    @Override
    public final int getAISuccCutDirectNextStepDelayTime() {
        return 0;
    }

    @Override
    public final boolean isShowCartoonList() {
        return false;
    }

    @Override
    public final NativeAdManager getNativeManger() {
        // A null subscription value counts as not subscribed, so the "ai_cut_native" manager is
        // returned unless the value is known to be true.
        if (ToonPlayApplication.isSubscribed.getValue() != null && ToonPlayApplication.isSubscribed.getValue()) {
            return null;
        } else {
            return NativeAdManager.getInstance(getApplicationContext(), "ai_cut_native");
        }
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
        finish();
    }

}
