/*
 * Holds seven Consumer actions that each pair a stored target with the value passed to accept,
 * with the kind chosen at construction. Branch 0 defers to UrlRedirectConsumer for a URL. The
 * other branches forward both objects to static helpers in the lifecycle, view, interstitial,
 * rewarded and MRAID code. Both casts happen on every call, so target, kind and value must agree.
 */
package app.dispatch2;

import android.view.View;

import com.smaato.sdk.core.lifecycle.AndroidXLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.viewmodel.InterstitialAdBaseViewModel;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidExposureProperties;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;

public final class MultiViewConsumer implements Consumer {
    public final int kind;
    public final Object target;

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                final com.smaato.sdk.core.browser.a_2.a callback = (com.smaato.sdk.core.browser.a_2.a) target;
                final String url = (String) value;
                // The UrlRedirectConsumer built here with kind 0 keeps the callback and URL. When
                // it is later given a BrowserView, it logs "Redirecting to other url" and passes
                // the URL to the enclosing instance's method a.
                Objects.onNotNull(callback.this$0.f, new UrlRedirectConsumer(callback, url, 0));
                return;
            case 1:
                AndroidXLifecycle.e((AndroidXLifecycle) target, (Lifecycle.Observer) value);
                return;
            case 2:
                ViewVisibilityObserver.b((ViewVisibilityObserver) target, (View) value);
                return;
            case 3:
                // Target is the view model and value the error; this class does not check the
                // order, so swapping them fails the cast.
                InterstitialAdBaseViewModel.g((InterstitialAdBaseViewModel) target, (Throwable) value);
                return;
            case 4:
                RewardedAdEventListenerNotifications.i((RewardedAdEventListenerNotifications) target, (EventListener) value);
                return;
            case 5:
                MraidInteractor.w((MraidExposureProperties) target, (MraidInteractor.Callback) value);
                return;
            // Kinds 0 to 5 are matched exactly; 6 and any other value call MraidPresenterImpl.k
            // with a Whatever target and a Consumer value.
            default:
                MraidPresenterImpl.k((Whatever) target, (Consumer) value);
                return;
        }
    }

    public MultiViewConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
