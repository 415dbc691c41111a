/*
 * Routes a consumed value to one of eight actions on a fixed target chosen by the constructor's
 * tag. The actions cover banner and rewarded listener callbacks, static calls into
 * LifecycleAdapter, MraidInteractor and VideoPlayerView, and setters on VAST model builders. Each
 * cast must agree with the objects supplied, or accept throws ClassCastException.
 */
package app.ads.dispatch;

import android.view.Surface;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

public final class PlayerConsumer implements Consumer {

    public final int tag;

    public final Object target;

    public PlayerConsumer(Object obj, int tag) {
        this.tag = tag;
        this.target = obj;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // Cases 0 to 6 are listed. Tag 7 and every other value fall to the default, which needs a
        // Surface as target.
        switch (this.tag) {
            case 0:
                ((BannerView.EventListener) this.target).onAdImpression((BannerView) obj);
                return;
            case 1:
                LifecycleAdapter.f((LifecycleAdapter) this.target, (Lifecycle.Observer) obj);
                return;
            case 2:
                ((EventListener) this.target).onAdClicked((RewardedInterstitialAd) obj);
                return;
            case 3:
                MraidInteractor.F((MraidInteractor) this.target, (MraidInteractor.Callback) obj);
                return;
            case 4:
                ((Icon.Builder) this.target).setOffset((String) obj);
                return;
            case 5:
                ((MediaFile.Builder) this.target).setMinBitrate((Integer) obj);
                return;
            case 6:
                ((Wrapper.Builder) this.target).setAllowMultipleAds((Boolean) obj);
                return;
            default:
                // Here the stored target is the Surface and goes in as the first argument of the
                // static call, with the consumed value as the second.
                VideoPlayerView.c((Surface) this.target, (com.smaato.sdk.video.vast.vastplayer.c_2) obj);
                return;
        }
    }
}
