/*
 * Couples a stored target with a case number so that one Consumer class stands in for several
 * callbacks. accept() casts the target and the incoming object as the selected case requires and
 * makes one call. The cases reach VAST builders, rich media callbacks, MRAID interactor and
 * rewarded listener helpers, a view-model helper and lifecycle adapters.
 */
package app.consumers;

import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.model.CompanionAds;
import com.smaato.sdk.video.vast.model.StaticResource;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;

public final class VastElementConsumer implements Consumer {
    public final int caseId;
    public final Object target;

    public VastElementConsumer(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {
        switch (this.caseId) {
            // Ids above 7 or below 0 report the accepted VastElementException to the bound
            // presenter's onError.
            default: {
                ((VastElementPresenterImpl)this.target).onError((VastElementException)object);
                return;
            }
            case 7: {
                ((StaticResource.Builder)this.target).setUri((String)object);
                return;
            }
            case 6: {
                ((CompanionAds.Builder)this.target).setRequired((CompanionAds.Required)object);
                return;
            }
            case 5: {
                ((RichMediaAdContentView.Callback)this.target).onUseCustomClose((Boolean)object);
                return;
            }
            case 4: {
                // The bound String is the value, and the argument is the Consumer it is handed to,
                // the reverse of the other branches.
                String value = (String)this.target;
                ((Consumer)object).accept(value);
                return;
            }
            case 3: {
                MraidInteractor.x((MraidInteractor)this.target, (MraidInteractor.Callback)object);
                return;
            }
            case 2: {
                RewardedAdEventListenerNotifications.b((RewardedAdEventListenerNotifications)this.target, (EventListener)object);
                return;
            }
            case 1: {
                // The bound target is a Boolean, passed together with the accepted Consumer to the
                // SmaatoSdkViewModel helper.
                SmaatoSdkViewModel.e((Boolean)this.target, (Consumer)object);
                return;
            }
            // Case 0 falls through to the LifecycleAdapter call after the switch.
            case 0: 
        }
        LifecycleAdapter.e((LifecycleAdapter)this.target, (Lifecycle.Observer)object);
    }
}
