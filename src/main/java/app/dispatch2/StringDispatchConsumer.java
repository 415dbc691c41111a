/*
 * Dispatches six actions on a target stored at construction and a value passed to accept. Three
 * branches feed a String value to a VAST model builder setter. The others open the browser with a
 * URL, notify an interstitial listener, or call EventListenerNotifications.a. The kind and the two
 * runtime types must match, because every branch casts.
 */
package app.dispatch2;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.model.UniversalAdId;

public final class StringDispatchConsumer implements Consumer {
    public final int kind;
    public final Object target;

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                // Kind 0 stores the String as target and receives the browser object as value;
                // both go to SmaatoSdkBrowserActivity.c.
                SmaatoSdkBrowserActivity.c((String) target, (com.smaato.sdk.core.browser.a_2) value);
                return;
            case 1:
                // Kind 1 stores the ad and takes the listener as value, so one consumer can
                // announce the same opened ad to several listeners.
                final InterstitialAd interstitialAd = (InterstitialAd)target;
                ((EventListener)value).onAdOpened(interstitialAd);
                return;
            case 2:
                EventListenerNotifications.a((EventListenerNotifications) target, (EventListener) value);
                return;
            case 3:
                ((Companion.Builder) target).setId((String) value);
                return;
            case 4:
                ((Creative.Builder) target).setAdId((String) value);
                return;
            // Kind 5 and any other value set the UniversalAdId value; unlike the other branches,
            // this one has no return.
            default:
                ((UniversalAdId.Builder) target).setValue((String) value);
        }
    }

    public StringDispatchConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
