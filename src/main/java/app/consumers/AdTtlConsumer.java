/*
 * Lets one Consumer class serve several callbacks by storing a target with a case number. accept()
 * casts the target and the argument to the types of that case and makes the call. The default
 * branch does the most work, wiring a video player view to its presenter. The other branches
 * forward to builder setters or listener methods.
 */
package app.consumers;

import android.os.Handler;

import app.actions.ViewActionConsumer;

import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.nativead.view.NativeAdRendererImpl;
import com.smaato.sdk.richmedia.mraid.bridge.ErrorListener;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsProperties;
import com.smaato.sdk.richmedia.mraid.exception.MraidException;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class AdTtlConsumer implements Consumer {
    public final int caseId;
    public final Object target;

    public AdTtlConsumer(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {
        switch (this.caseId) {
            // Ids above 6 or below 0 reach this branch, which expects a c_2 presenter as target
            // and a VideoPlayerView as argument.
            default: {
                com.smaato.sdk.video.vast.vastplayer.c_2 presenter = (com.smaato.sdk.video.vast.vastplayer.c_2)this.target;
                VideoPlayerView view = (VideoPlayerView)object;
                Objects.requireNonNull(presenter);
                // Holding the view through a WeakReference means this reference alone does not
                // keep the view reachable.
                presenter.g = new WeakReference<>(view);
                view.setVideoPlayerPresenter(presenter);
                // Passes true only for a volume of exactly 0.0f, so a volume of 0.5f passes false.
                view.changeMuteIcon(presenter.a.getCurrentVolume() == 0.0f);
                com.smaato.sdk.core.util.Objects.onNotNull(presenter.i, new ViewActionConsumer(view, 6));
                return;
            }
            case 6: {
                ((MediaFile.Builder)this.target).setApiFramework((String)object);
                return;
            }
            case 5: {
                ((Icon.Builder)this.target).setHeight((Float)object);
                return;
            }
            case 4: {
                ((Ad.Builder)this.target).setSequence((Integer)object);
                return;
            }
            case 3: {
                MraidJsProperties.d((MraidException)this.target, (ErrorListener)object);
                return;
            }
            case 2: {
                NativeAdRendererImpl.c((NativeAdRendererImpl)this.target, (RichMediaAdContentView)object);
                return;
            }
            case 1: {
                InterstitialAd interstitialAd = (InterstitialAd)this.target;
                ((EventListener)object).onAdTTLExpired(interstitialAd);
                return;
            }
            case 0: 
        }
        ProcessLifecycleOwner.c((ProcessLifecycleOwner)this.target, (Handler)object);
    }
}
