/*
 * Replaces a banner's children with a freshly built image ad view. accept() clears the BannerView
 * and asks the listener's this$0 delegate to build the image content from the stored bitmap, size,
 * tracking URLs and counting type. It then adds whatever view the delegate's
 * adContentViewReference now holds.
 */
package app.adviews;

import android.graphics.Bitmap;

import com.smaato.sdk.banner.view.BannerViewDelegate;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.api.ImpressionCountingType;
import com.smaato.sdk.core.util.fi.Consumer;

import java.util.List;
import java.util.Objects;

public final class ImageAdConsumer implements Consumer {

    public final BannerViewDelegate.a listener;
    public final Bitmap bitmap;
    public final int width;
    public final int height;
    public final List trackingUrls;
    public final ImpressionCountingType countingType;

    public ImageAdConsumer(BannerViewDelegate.a listener, Bitmap bitmap, int width, int height, List trackingUrls, ImpressionCountingType countingType) {
        this.listener = listener;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.trackingUrls = trackingUrls;
        this.countingType = countingType;
    }

    @Override
    public void accept(Object o) {
        BannerView bannerView = (BannerView) o;
        // Checked before any view is removed, so a null listener leaves the banner untouched.
        Objects.requireNonNull(listener);
        bannerView.removeAllViews();
        listener.this$0.createImageAdContentView(bannerView.getContext(), bitmap, width, height, trackingUrls, countingType);
        // If creation leaves the reference empty, the banner stays cleared and no child is added.
        if (listener.this$0.adContentViewReference.get() != null) {
            bannerView.addView(listener.this$0.adContentViewReference.get());
        }
    }
}
