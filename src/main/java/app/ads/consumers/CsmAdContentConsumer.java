/*
 * Turns a CSM ad object into content on the delegate reached through owner.this$0, once given a
 * Context and a completion Runnable. A View becomes image content with the stored counting type.
 * An InterstitialCsmBaseDelegate is stored as the delegate's csmDelegate. Anything else is
 * reported to the view model as a failure.
 */
package app.ads.consumers;

import android.content.Context;
import android.view.View;

import com.smaato.sdk.core.api.ImpressionCountingType;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmBaseDelegate;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate$a;

import java.util.Objects;

public final class CsmAdContentConsumer implements BiConsumer {

    public final InterstitialAdBaseDelegate$a owner;
    public final Object csmAdObject;
    public final ImpressionCountingType countingType;

    @Override
    public final void accept(Object contextObject, Object runnableObject) {
        Context context = (Context)contextObject;
        Runnable onComplete = (Runnable)runnableObject;
        // Fails with NullPointerException when no owner was given, before any branch dereferences
        // it.
        Objects.requireNonNull(this.owner);
        if (this.csmAdObject instanceof View) {
            this.owner.this$0.createCsmImageAdContentView(((View)this.csmAdObject), this.countingType);
            onComplete.run();
        } else if (this.csmAdObject instanceof InterstitialCsmBaseDelegate) {
            this.owner.this$0.csmDelegate = (InterstitialCsmBaseDelegate) this.csmAdObject;
            onComplete.run();
        } else {
            this.owner.this$0.interstitialAdBaseViewModel.onFailedToCreateContentView(new Exception("CsmAdObject not of type view: " + this.csmAdObject));
        }

    }

    public CsmAdContentConsumer(InterstitialAdBaseDelegate$a owner, Object csmAdObject, ImpressionCountingType countingType) {
        this.owner = owner;
        this.csmAdObject = csmAdObject;
        this.countingType = countingType;
    }


}
