/*
 * Wraps one of six single-argument actions behind the SDK Consumer interface, picked by an integer
 * tag fixed at construction. The target is stored untyped and cast in accept to whatever the tag
 * expects. A caller must therefore pair each tag with a target and argument of the matching types,
 * or accept throws ClassCastException.
 */
package app.ads.dispatch;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.Wrapper;

public final class AdListenerConsumer implements Consumer {

    public final int tag;

    public final Object target;

    public AdListenerConsumer(Object obj, int tag) {
        this.tag = tag;
        this.target = obj;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // Tags 0 through 4 each have their own case. Every other value, including negatives, falls
        // to the default, which treats target as a Wrapper.Builder.
        switch (this.tag) {
            case 0:
                ((BannerView.EventListener) this.target).onAdLoaded((BannerView) obj);
                return;
            case 1:
                LifecycleAdapter.i((LifecycleAdapter) this.target, (Lifecycle.Observer) obj);
                return;
            case 2:
                ((EventListener) this.target).onAdClosed((RewardedInterstitialAd) obj);
                return;
            case 3:
                ((Icon.Builder) this.target).setApiFramework((String) obj);
                return;
            case 4:
                ((MediaFile.Builder) this.target).setMaxBitrate((Integer) obj);
                return;
            default:
                ((Wrapper.Builder) this.target).setFallbackOnNoAd((Boolean) obj);
                return;
        }
    }
}
