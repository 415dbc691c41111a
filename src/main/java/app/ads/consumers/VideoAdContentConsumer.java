/*
 * Holds a video ad object and a counting type. On accept it asks the owner's delegate to build
 * video ad content, using the skippable and clickable settings the delegate reports at that
 * moment.
 */
package app.ads.consumers;

import android.content.Context;

import com.smaato.sdk.core.api.ImpressionCountingType;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate$a;

public final class VideoAdContentConsumer implements BiConsumer {

    public final InterstitialAdBaseDelegate$a owner;
    public final Object videoAd;
    public final ImpressionCountingType countingType;

    @Override
    public final void accept(Object contextObject, Object runnableObject) {
        Context context = (Context)contextObject;
        Runnable onComplete = (Runnable)runnableObject;
        InterstitialAdBaseDelegate delegate = this.owner.this$0;
        // Unlike the image and rich media consumers, this one does not run onComplete itself. It
        // hands onComplete to createVideoAdContentView, which decides when or whether it runs. The
        // Context argument is not passed on.
        delegate.createVideoAdContentView(this.videoAd, delegate.videoIsSkippable(), this.owner.this$0.videoIsClickable(), this.countingType, onComplete);
    }

    public VideoAdContentConsumer(InterstitialAdBaseDelegate$a owner, Object videoAd, ImpressionCountingType countingType) {
        this.owner = owner;
        this.videoAd = videoAd;
        this.countingType = countingType;
    }
}
