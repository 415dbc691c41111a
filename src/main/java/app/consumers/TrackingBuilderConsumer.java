/*
 * Stores a target and a case number, and accept() casts both to the types of the chosen case
 * before one forwarding call. The cases cover a Tracking builder, a rewarded listener, a click
 * listener helper and a lifecycle adapter.
 */
package app.consumers;

import android.view.View;

import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.mvvm.model.imagead.ImageAdContentView;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.model.VastEvent;

public final class TrackingBuilderConsumer implements Consumer {
    public final int caseId;
    public final Object target;

    public TrackingBuilderConsumer(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {
        switch (this.caseId) {
            // Ids above 2 or below 0 end here and set the accepted VastEvent on a
            // Tracking.Builder.
            default: {
                ((Tracking.Builder)this.target).setVastEvent((VastEvent)object);
                return;
            }
            case 2: {
                ((EventListener)this.target).onAdReward((RewardedInterstitialAd)object);
                return;
            }
            case 1: {
                ImageAdContentView.a((View)this.target, (View.OnClickListener)object);
                return;
            }
            case 0: 
        }
        LifecycleAdapter.a((LifecycleAdapter)this.target, (Lifecycle.Observer)object);
    }
}
