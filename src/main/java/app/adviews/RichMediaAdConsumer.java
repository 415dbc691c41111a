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
            String markup, int w, int h,
            ImpressionCountingType ct) {
        this.listener = listener;
        this.markup = markup;
        this.width = w;
        this.height = h;
        this.countingType = ct;
    }

    @Override
    public void accept(Object o) {
        BannerViewDelegate.a l = this.listener;
        String m = this.markup;
        int w = this.width;
        int h = this.height;
        ImpressionCountingType ct = this.countingType;

        // The accepted object must be a BannerView. A null listener throws before removeAllViews,
        // so the old content stays.
        BannerView bv = (BannerView) o;
        Objects.requireNonNull(l);
        bv.removeAllViews();
        BannerViewDelegate dg = l.this$0;
        // This uses the delegate's own rich media creator. The resulting view is read back from
        // adContentViewReference.
        dg.createRichMediaAdContentView(
                dg.richMediaAdContentViewCreator,
                bv.getContext(), m, w, h, false, ct);
        // If creation left the reference empty, the banner stays cleared.
        if (dg.adContentViewReference.get() != null) {
            bv.addView(dg.adContentViewReference.get());
        }
    }
}
