/*
 * Runs one of five unrelated actions from a single accept call. The integer kind, fixed at
 * construction, chooses the action, and one shared constant exists for each kind from 0 to 4. Each
 * branch casts the argument to the type it needs, so an object of another type throws
 * ClassCastException. Kind 0 is the only branch with logic of its own: it reads a URL from the
 * a_2's field b, passes it to the background handler on field d and then calls closeBrowser on
 * field f.
 */
package app.dispatch2;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.ui.AdContentView;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.rewarded.view.RewardedAdDelegate;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

/** Shared consumer whose behaviour is selected by {@code kind}. */
public final class BrowserCloseConsumer implements Consumer {

    public static final BrowserCloseConsumer browserLoadUrl = new BrowserCloseConsumer(0);

    public static final BrowserCloseConsumer adContent = new BrowserCloseConsumer(1);

    public static final BrowserCloseConsumer interstitial = new BrowserCloseConsumer(2);

    public static final BrowserCloseConsumer rewarded = new BrowserCloseConsumer(3);

    public static final BrowserCloseConsumer visibilityCheck = new BrowserCloseConsumer(4);

    /**
     * Set once. Values 0 to 3 pick their own branch, and every other value, negative or above 4,
     * runs the default visibility check.
     */
    public final int kind;

    public BrowserCloseConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                {
                    a_2 browser = (a_2) o;
                    if (browser.f != null) {
                        BrowserModel model = browser.b;
                        if (model.g == null) {
                            model.a.error(LogDomain.BROWSER, "Internal error: loadUrl() was not called");
                        }
                        String url = model.g;
                        // A null URL, already logged above, skips both the handoff and the close,
                        // so the browser stays open.
                        if (url != null) {
                            browser.d.handleUrlOnBackGround(url, null, null);
                            browser.f.closeBrowser();
                        }
                    }
                    return;
                }
            case 1:
                ((AdContentView) o).destroy();
                return;
            case 2:
                ((InterstitialAdBaseDelegate) o).onActivityFinishing();
                return;
            case 3:
                RewardedAdDelegate.o((Consumer) o);
                return;
            default:
                ((MraidInteractor.Callback) o).processVisibilityParamsCheck();
        }

    }
}
