/*
 * Holds a Boolean fixed at construction and, when given a Consumer per call, hands both to one of
 * two static methods chosen by the tag.
 */
package app.ads.dispatch;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;

public final class FlagConsumer implements Consumer {

    public final int tag;

    public final Boolean value;

    public FlagConsumer(Boolean bool, int tag) {
        this.tag = tag;
        this.value = bool;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // Any tag other than 0 takes the default path.
        switch (this.tag) {
            case 0:
                BannerViewModel.h(this.value, (Consumer) obj);
                return;
            default:
                MraidPresenterImpl.j(this.value, (Consumer) obj);
                return;
        }
    }
}
