/*
 * Holds a bitmap, a list and a counting type. On accept it builds image ad content on the delegate
 * reached through owner.this$0, using the Context it is given, and then runs the completion
 * Runnable.
 */
package app.ads.consumers;

import android.content.Context;
import android.graphics.Bitmap;

import com.smaato.sdk.core.api.ImpressionCountingType;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate$a;

import java.util.List;

public final class ImageAdContentConsumer implements BiConsumer {

    public final InterstitialAdBaseDelegate$a owner;
    public final Bitmap bitmap;
    public final List items;
    public final ImpressionCountingType countingType;

    @Override
    public final void accept(Object contextObject, Object runnableObject) {
        Context context = (Context)contextObject;
        Runnable onComplete = (Runnable)runnableObject;
        // Builds synchronously. onComplete runs only after createImageAdContentView returns
        // normally and is skipped if that call throws.
        this.owner.this$0.createImageAdContentView(context, this.bitmap, -1, -1, items, countingType);
        onComplete.run();
    }

    public ImageAdContentConsumer(InterstitialAdBaseDelegate$a owner, Bitmap bitmap, List items,ImpressionCountingType countingType) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.items = items;
        this.countingType = countingType;
    }
}
