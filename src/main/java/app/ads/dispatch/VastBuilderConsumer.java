/*
 * Applies a consumed value to a stored target through one of three actions picked by the tag: a
 * static BannerViewModel call taking a Throwable, or a setter on a MediaFile or Wrapper builder.
 */
package app.ads.dispatch;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.Wrapper;

import java.util.List;

public final class VastBuilderConsumer implements Consumer {

    public final int tag;

    public final Object target;

    public VastBuilderConsumer(Object obj, int tag) {
        this.tag = tag;
        this.target = obj;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // There is no case 1. Tag 1, like any value other than 0 and 2, reaches the default and
        // casts target to a Wrapper.Builder.
        switch (this.tag) {
            case 0:
                BannerViewModel.i((BannerViewModel) this.target, (Throwable) obj);
                return;
            case 2:
                ((MediaFile.Builder) this.target).setMaintainAspectRatio((Boolean) obj);
                return;
            default:
                ((Wrapper.Builder) this.target).setAdVerifications((List) obj);
                return;
        }
    }
}
