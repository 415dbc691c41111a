/*
 * Holds ad markup and a counting type. On accept it asks the owner's delegate to build rich media
 * content from that markup with the delegate's own richMediaAdContentViewCreator, and then runs
 * the completion Runnable.
 */
package app.ads.consumers;

import android.content.Context;

import com.smaato.sdk.core.api.ImpressionCountingType;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate$a;

public final class RichMediaAdContentConsumer implements BiConsumer {

    public final InterstitialAdBaseDelegate$a owner;
    public final String markup;
    public final ImpressionCountingType countingType;

    @Override
    public final void accept(Object contextObject, Object runnableObject) {
        Context context = (Context)contextObject;
        Runnable onComplete = (Runnable)runnableObject;
        InterstitialAdBaseDelegate delegate = this.owner.this$0;
        // The creator is read from the delegate at call time, not at construction, so the current
        // one is used. onComplete runs only if this call returns normally.
        delegate.createRichMediaAdContentView(delegate.richMediaAdContentViewCreator, context, this.markup, -1, -1, true, countingType);
        onComplete.run();
    }

    public RichMediaAdContentConsumer(InterstitialAdBaseDelegate$a owner, String markup, ImpressionCountingType countingType) {
        this.owner = owner;
        this.markup = markup;
        this.countingType = countingType;
    }
}
