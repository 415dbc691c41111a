/*
 * Dispatches one consumed value to one of six actions on a stored target, chosen by the
 * constructor's tag. Most cases cast the target and the argument and call an SDK method with them.
 * Case 3 instead reaches through the callback's enclosing instance to its orientation manager.
 */
package app.ads.dispatch;

import android.view.View;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl$a;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.model.AdParameters;
import com.smaato.sdk.video.vast.model.Tracking;

public final class MultiEventConsumer implements Consumer {

    public final int tag;

    public final Object target;

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // Tag 5 and any other unmatched value reach the default, which casts target to a
        // Tracking.Builder.
        switch (this.tag) {
            case 0:
                BannerViewModel.l((BannerViewModel) this.target, (AdResponse) obj);
                return;
            case 1:
                ((EventListener) this.target).onAdStarted((RewardedInterstitialAd) obj);
                return;
            case 2:
                MraidJsMethods.g((String) this.target, (BiConsumer) obj);
                return;
            case 3:
                MraidPresenterImpl$a callback = (MraidPresenterImpl$a) this.target;
                // The argument must be a RichMediaAdContentView, and only its Context is used for
                // the restore call. A null argument throws NullPointerException at getContext.
                View view = (RichMediaAdContentView) obj;
                callback.this$0.orientationManager.restoreOriginalOrientation(view.getContext());
                return;
            case 4:
                ((AdParameters.Builder) this.target).setParameters((String) obj);
                return;
            default:
                ((Tracking.Builder) this.target).setUrl((String) obj);
                return;
        }
    }

    public MultiEventConsumer(Object obj, int tag) {
        this.tag = tag;
        this.target = obj;
    }
}
