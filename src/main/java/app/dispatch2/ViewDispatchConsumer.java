/*
 * Combines seven actions that each apply a target stored at construction to the value given to
 * accept. They cover the browser's text view, an interstitial close event, the MRAID presenter,
 * dialog dismissal, two VAST builder setters and an animated view reveal. java.util.Objects is
 * imported here, unlike in the other files, which use the SDK's Objects.
 */
package app.dispatch2;

import android.app.Dialog;
import android.widget.TextView;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.utils.AnimationHelper;
import com.smaato.sdk.video.vast.model.JavaScriptResource;
import com.smaato.sdk.video.vast.model.VastTree;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

import java.util.Objects;

public final class ViewDispatchConsumer implements Consumer {
    public final int kind;
    public final Object target;

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                // Kind 0 keeps a String and receives the TextView that SmaatoSdkBrowserActivity.j
                // acts on.
                SmaatoSdkBrowserActivity.j((String) target, (TextView) value);
                return;
            case 1:
                ((EventListener) target).onAdClosed((InterstitialAd) value);
                return;
            case 2:
                MraidPresenterImpl.e((MraidPresenterImpl) target, (RichMediaAdContentView) value);
                return;
            case 3:
                final com.smaato.sdk.richmedia.widget.e_2 dialogController = (com.smaato.sdk.richmedia.widget.e_2) target;
                Dialog dialog = (Dialog) value;
                // java.util.Objects.requireNonNull throws NullPointerException when the target is
                // null, before the dialog is dismissed.
                Objects.requireNonNull(dialogController);
                dialog.dismiss();
                // Clears the controller's field a only after dismiss returns, so if dismiss
                // throws, the field keeps its old value.
                dialogController.a = null;
                return;
            case 4:
                ((JavaScriptResource.Builder) target).setUri((String) value);
                return;
            case 5:
                ((VastTree.Builder) target).setVersion((String) value);
                return;
            default:
                ((AnimationHelper) target).showWithAnim((VastElementView) value);
                return;
        }
    }

    public ViewDispatchConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
