/*
 * Binds a target to a case number. accept() casts the target and the incoming object according to
 * caseId and makes one forwarding call. Most calls are setters on VAST model builders, with
 * rewarded listener notification and AndroidX lifecycle helpers as the rest.
 */
package app.consumers;

import com.smaato.sdk.core.lifecycle.AndroidXLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;

import java.util.List;

public final class VastBuilderConsumer implements Consumer {
    public final int caseId;
    public final Object target;

    public VastBuilderConsumer(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {
        switch (this.caseId) {
            // Ids above 5 or below 0 are taken as an error report: the target must be a
            // VastElementPresenterImpl and the argument a VastElementException.
            default: {
                ((VastElementPresenterImpl)this.target).onError((VastElementException)object);
                return;
            }
            case 5: {
                ((Wrapper.Builder)this.target).setFollowAdditionalWrappers((Boolean)object);
                return;
            }
            case 4: {
                ((MediaFile.Builder)this.target).setBitrate((Integer)object);
                return;
            }
            case 3: {
                ((Icon.Builder)this.target).setDuration((String)object);
                return;
            }
            case 2: {
                ((Companion.Builder)this.target).setTrackingEvents((List)object);
                return;
            }
            case 1: {
                RewardedAdEventListenerNotifications.a((RewardedAdEventListenerNotifications)this.target, (EventListener)object);
                return;
            }
            // Case 0 shares its exit with the AndroidXLifecycle call below the switch.
            case 0: 
        }
        AndroidXLifecycle.h((AndroidXLifecycle)this.target, (Lifecycle.Observer)object);
    }
}
