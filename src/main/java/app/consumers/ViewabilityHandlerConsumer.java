/*
 * Holds a target with a case number, and accept() casts both to the types of the chosen case to
 * make one call. That call is an icon or ad builder setter, a URL click callback, a viewability
 * helper or a process lifecycle helper.
 */
package app.consumers;

import android.os.Handler;
import android.view.View;

import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner;
import com.smaato.sdk.core.mvvm.model.om.OMTrackingRemoteSource;
import com.smaato.sdk.core.openmeasurement.ViewabilityTracker;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.Icon;

public final class ViewabilityHandlerConsumer implements Consumer {
    public final int caseId;
    public final Object target;

    public ViewabilityHandlerConsumer(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {
        switch (this.caseId) {
            // There is no case 2, so caseId 2 joins ids above 4 and below 0 here and sets the
            // accepted Float as an Icon.Builder width.
            default: {
                ((Icon.Builder)this.target).setWidth((Float)object);
                return;
            }
            case 4: {
                ((Ad.Builder)this.target).setId((String)object);
                return;
            }
            case 3: {
                String url = (String)this.target;
                ((RichMediaWebView.Callback)object).onUrlClicked(url);
                return;
            }
            case 1: {
                OMTrackingRemoteSource.b((View)this.target, (ViewabilityTracker)object);
                return;
            }
            case 0: 
        }
        ProcessLifecycleOwner.b((ProcessLifecycleOwner)this.target, (Handler)object);
    }
}
