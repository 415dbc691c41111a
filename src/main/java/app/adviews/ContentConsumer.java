/*
 * Runs one of two content-placement actions on the object it accepts, chosen by kind and using
 * three untyped slots filled at construction. Kind 0 treats the accepted object as a BannerView
 * and fills it from a CSM object through the listener's this$0 delegate. Every other kind passes
 * the three slots plus the accepted string to RichMediaAdContentView.e.
 */
package app.adviews;

import com.smaato.sdk.banner.view.BannerViewDelegate;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.api.ImpressionCountingType;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;

import java.util.Objects;

/**
 * Two content consumers in one class; kind tells accept() which branch to run.
 * kind 0: CSM ad, puts the given view into the banner or reports a failure
 * any other kind: RichMediaAdContentView.e(...) with web view, callback and the accepted string
 */
public final class ContentConsumer implements Consumer {

    /**
     * Holds a BannerViewDelegate.a for kind 0, otherwise the RichMediaAdContentView passed to e.
     */
    public final Object delegateListener;
    /**
     * Holds the CSM object for kind 0, otherwise the RichMediaWebView.
     */
    public final Object contentObject;
    /**
     * Holds the ImpressionCountingType for kind 0, otherwise the RichMediaAdContentView.Callback.
     */
    public final Object contentExtra;
    public final int kind;

    public ContentConsumer(Object delegateListener, Object contentObject, Object contentExtra, int kind) {
        this.kind = kind;
        this.delegateListener = delegateListener;
        this.contentObject = contentObject;
        this.contentExtra = contentExtra;
    }

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 0: {
                // CSM view branch.
                BannerViewDelegate.a csmListener = (BannerViewDelegate.a) delegateListener;
                Object csmObject = contentObject;
                ImpressionCountingType impressionCountingType = (ImpressionCountingType) contentExtra;
                BannerView bv = (BannerView) o;
                // A null listener throws here, before the banner's existing children are removed.
                Objects.requireNonNull(csmListener);
                bv.removeAllViews();
                // A value that is not a View, null included, is reported to bannerViewModel as a
                // failure. The banner's views were already cleared above, so it is left empty.
                if (csmObject instanceof android.view.View) {
                    csmListener.this$0.createCsmImageAdContentView((android.view.View) csmObject, impressionCountingType);
                    bv.addView((android.view.View) csmListener.this$0.adContentViewReference.get());
                } else {
                    csmListener.this$0.bannerViewModel.onFailedToCreateContentView(
                        new IllegalStateException("Csm object is not of type View:" + csmObject));
                }
                break;
            }
            default: {
                // Rich media branch.
                RichMediaAdContentView.e(
                    (RichMediaAdContentView) delegateListener,
                    (RichMediaWebView) contentObject,
                    (RichMediaAdContentView.Callback) contentExtra,
                    (String) o);
                break;
            }
        }
    }
}
