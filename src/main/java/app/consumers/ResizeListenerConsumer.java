/*
 * Pairs a stored target with a case number so that one Consumer class can forward to a builder
 * setter, a resize listener, a presenter helper or an activity lifecycle helper. accept() chooses
 * among them by caseId.
 */
package app.consumers;

import com.smaato.sdk.core.lifecycle.ActivityLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.ResizeManager;
import com.smaato.sdk.video.vast.model.Advertiser;

public final class ResizeListenerConsumer implements Consumer {
    public final int caseId;
    public final Object target;

    public ResizeListenerConsumer(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {
        switch (this.caseId) {
            // Ids above 2 or below 0 treat the target as an Advertiser.Builder and the argument as
            // its name.
            default: {
                ((Advertiser.Builder)this.target).setName((String)object);
                return;
            }
            case 2: {
                ResizeManager resizeManager = (ResizeManager)this.target;
                ((ResizeManager.Listener)object).onCloseClicked(resizeManager.d.getCloseButton());
                return;
            }
            case 1: {
                MraidPresenterImpl.m((MraidPresenterImpl)this.target, (Whatever)object);
                return;
            }
            case 0: 
        }
        ActivityLifecycle.i((ActivityLifecycle)this.target, (Lifecycle.Observer)object);
    }
}
