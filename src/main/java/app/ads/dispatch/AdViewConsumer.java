/*
 * Routes a single consumed value to one of six actions on a stored target, selected by the tag
 * given to the constructor. Some tags call an instance method on the target. Others pass the
 * target and the value together to a static method, and the last two set a field on a VAST model
 * builder.
 */
package app.ads.dispatch;

import android.view.View;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.mvvm.model.om.OMTrackingRemoteSource;
import com.smaato.sdk.core.openmeasurement.ViewabilityTracker;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.MediaFile;

public final class AdViewConsumer implements Consumer {

    public final int tag;

    public final Object target;

    public AdViewConsumer(Object obj, int tag) {
        this.tag = tag;
        this.target = obj;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // Tag 5 has no case of its own. It and any other unlisted value reach the default, which
        // needs target to be a MediaFile.Builder and obj a Boolean.
        switch (this.tag) {
            case 0:
                ((BannerView.EventListener) this.target).onAdTTLExpired((BannerView) obj);
                return;
            case 1:
                LifecycleAdapter.g((LifecycleAdapter) this.target, (Lifecycle.Observer) obj);
                return;
            case 2:
                OMTrackingRemoteSource.a((View) this.target, (ViewabilityTracker) obj);
                return;
            case 3:
                RichMediaAdContentView.i((RichMediaAdContentView) this.target, (com.smaato.sdk.richmedia.widget.e_2) obj);
                return;
            case 4:
                ((Icon.Builder) this.target).setPxRatio((Float) obj);
                return;
            default:
                ((MediaFile.Builder) this.target).setScalable((Boolean) obj);
                return;
        }
    }
}
