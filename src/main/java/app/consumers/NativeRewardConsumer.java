/*
 * Keeps a target and a case number, and accept() uses caseId to choose how to cast the target and
 * the incoming object before one forwarding call. The branches reach a VAST element presenter,
 * wrapper and companion builders, rich media view and MRAID presenter helpers, a rewarded
 * listener, a native module helper taking a DiRegistry, and AndroidX lifecycle observers.
 */
package app.consumers;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.AndroidXLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

import java.util.List;

public final class NativeRewardConsumer
implements Consumer {
    public final int caseId;
    public final Object target;

    public NativeRewardConsumer(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {
        switch (this.caseId) {
            // Ids above 6 or below 0 are read as a VastElementPresenterImpl target with a
            // VastElementView argument.
            default: {
                VastElementPresenterImpl.d((VastElementPresenterImpl)this.target, (VastElementView)object);
                return;
            }
            case 6: {
                ((Wrapper.Builder)this.target).setCreatives((List)object);
                return;
            }
            case 5: {
                ((Companion.Builder)this.target).setAltText((String)object);
                return;
            }
            case 4: {
                RichMediaAdContentView.g((RichMediaAdContentView)this.target, (Whatever)object);
                return;
            }
            case 3: {
                MraidPresenterImpl.c((MraidPresenterImpl)this.target, (RichMediaAdContentView)object);
                return;
            }
            case 2: {
                ((EventListener)this.target).onAdLoaded((RewardedInterstitialAd)object);
                return;
            }
            case 1: {
                NativeModuleInterface.e((NativeModuleInterface)this.target, (DiRegistry)object);
                return;
            }
            // Case 0 falls through to the AndroidXLifecycle call below the switch.
            case 0: 
        }
        AndroidXLifecycle.i((AndroidXLifecycle)this.target, (Lifecycle.Observer)object);
    }
}
