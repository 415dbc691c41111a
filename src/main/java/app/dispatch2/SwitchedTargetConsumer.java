/*
 * Runs one of eight actions that apply a target fixed at construction to the value given to
 * accept. The branches cover the browser activity, view lifecycle observers, repository errors,
 * interstitial listener events and three VAST builder setters. Which object is the listener varies
 * by branch, so the kind decides what must be stored and what must be passed.
 */
package app.dispatch2;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.ViewLifecycle;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.MediaFile;

public final class SwitchedTargetConsumer implements Consumer {
    public final int kind;
    public final Object target;

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                SmaatoSdkBrowserActivity.b((SmaatoSdkBrowserActivity) target, (com.smaato.sdk.core.browser.a_2) value);
                return;
            case 1:
                ViewLifecycle.a((ViewLifecycle) target, (Lifecycle.Observer) value);
                return;
            case 2:
                SmaatoSdkRepository.p((Consumer) target, (Throwable) value);
                return;
            case 3:
                // Kind 3 keeps the request error and receives the listener, so one error can reach
                // every listener that is fed in.
                final InterstitialRequestError interstitialRequestError = (InterstitialRequestError) target;
                ((EventListener) value).onAdFailedToLoad(interstitialRequestError);
                return;
            case 4:
                ((EventListener) target).onAdClicked((InterstitialAd) value);
                return;
            case 5:
                ((Ad.Builder) target).setConditionalAd((Boolean) value);
                return;
            case 6:
                ((Icon.Builder) target).setXPosition((String) value);
                return;
            default:
                ((MediaFile.Builder) target).setFileSize((Integer) value);
                return;
        }
    }

    public SwitchedTargetConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
