/*
 * Swaps a banner's content for a new rich media ad view built from the stored markup and size.
 * accept() clears the BannerView and has the listener's this$0 delegate build the view with its
 * richMediaAdContentViewCreator and the banner's context. It then adds the result held in
 * adContentViewReference.
 */
package app.adviews;

import com.smaato.sdk.banner.view.BannerViewDelegate;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.api.ImpressionCountingType;
import com.smaato.sdk.core.util.fi.Consumer;

import java.util.Objects;

/**
 * Rich media ad creation consumer: replaces the banner's content with a
 * newly created rich media ad view.
 */
public final class RichMediaAdConsumer implements Consumer {
    public final BannerViewDelegate.a listener;
    public final String markup;
    public final int width;
    public final int height;
    public final ImpressionCountingType countingType;

    public RichMediaAdConsumer(
            BannerViewDelegate.a listener,
            String markup, int width, int height,
            ImpressionCountingType countingType) {
        this.listener = listener;
        this.markup = markup;
        this.width = width;
        this.height = height;
        this.countingType = countingType;
    }

    @Override
    public void accept(Object o) {
        BannerView bannerView = (BannerView) o;
        // Checked before the banner is cleared, so a null listener throws with the old content
        // still in place.
        Objects.requireNonNull(listener);
        bannerView.removeAllViews();
        BannerViewDelegate delegate = listener.this$0;
        delegate.createRichMediaAdContentView(
                delegate.richMediaAdContentViewCreator,
                bannerView.getContext(), markup, width, height, false, countingType);
        // If the reference is empty after creation, the banner stays cleared with nothing added.
        if (delegate.adContentViewReference.get() != null) {
            bannerView.addView(delegate.adContentViewReference.get());
        }
    }
}
