/*
 * Binds two objects at construction and supplies a third per call to a static method chosen by the
 * tag, so the consumed value is always the last argument.
 */
package app.ads.dispatch;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;

public final class ValidatingConsumer implements Consumer {

    public final int tag;

    public final Object target;

    /**
     * The second captured argument. Its type depends on the tag: a Consumer for tag 0 and a
     * VastElementException otherwise.
     */
    public final Object extra;

    public ValidatingConsumer(Object target, Object extra, int tag) {
        this.tag = tag;
        this.target = target;
        this.extra = extra;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // Only tag 0 has its own case; any other value runs the default.
        switch (this.tag) {
            case 0:
                BannerViewModel.n((BannerViewModel) this.target, (Consumer) this.extra, (Boolean) obj);
                return;
            default:
                VastElementPresenterImpl.a((VastElementPresenterImpl) this.target, (VastElementException) this.extra, (VastElementPresenter.Listener) obj);
                return;
        }
    }
}
