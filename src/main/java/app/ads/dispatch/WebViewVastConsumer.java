/*
 * Forwards a consumed value to one of eight actions on a stored target, the choice fixed by the
 * constructor's tag. The cases mix banner and rewarded listener callbacks, static calls that take
 * the target as first argument, and setters on VAST model builders. Each cast must match the
 * objects given, or accept throws ClassCastException.
 */
package app.ads.dispatch;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.lifecycle.AndroidXLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.video.vast.model.Category;
import com.smaato.sdk.video.vast.model.InLine;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.parser.IconClicksParser;

import java.util.List;

public final class WebViewVastConsumer implements Consumer {

    public final int tag;

    public final Object target;

    public WebViewVastConsumer(Object obj, int tag) {
        this.tag = tag;
        this.target = obj;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // Tags 0 to 6 are matched explicitly. Tag 7 and any other value use the default, which
        // casts target to a Verification.Builder.
        switch (this.tag) {
            case 0:
                ((BannerView.EventListener) this.target).onAdClicked((BannerView) obj);
                return;
            case 1:
                AndroidXLifecycle.g((AndroidXLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            case 2:
                BaseWebViewClient.d((String) this.target, (BaseWebViewClient.WebViewClientCallback) obj);
                return;
            case 3:
                ((EventListener) this.target).onAdTTLExpired((RewardedInterstitialAd) obj);
                return;
            case 4:
                ((Category.Builder) this.target).setAuthority((String) obj);
                return;
            case 5:
                // Here target must be a List and the consumed value an Exception; both go to the
                // static method in that order.
                IconClicksParser.d((List) this.target, (Exception) obj);
                return;
            case 6:
                ((InLine.Builder) this.target).setDescription((String) obj);
                return;
            default:
                ((Verification.Builder) this.target).setVendor((String) obj);
                return;
        }
    }
}
