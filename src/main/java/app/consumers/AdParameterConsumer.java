/*
 * Wraps a bound target and a case number as one Consumer. accept() picks the branch by caseId,
 * casts both sides and makes a single call, mostly a VAST model builder setter or a lifecycle
 * helper.
 */
package app.consumers;

import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.widget.ResizeManager;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.model.AdParameters;
import com.smaato.sdk.video.vast.model.Tracking;

public final class AdParameterConsumer implements Consumer {
    public final int caseId;
    public final Object target;

    public AdParameterConsumer(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {
        switch (this.caseId) {
            // Any caseId above 3 or below 0 lands here and treats the target as a
            // Tracking.Builder.
            default: {
                ((Tracking.Builder)this.target).setOffset((String)object);
                return;
            }
            case 3: {
                ((AdParameters.Builder)this.target).setXmlEncoded((Boolean)object);
                return;
            }
            case 2: {
                RichMediaAdContentView.h((RichMediaAdContentView)this.target, (ResizeManager)object);
                return;
            }
            case 1: {
                // The roles are reversed here: the bound String is the value, and the accepted
                // object is the Consumer that receives it.
                String value = (String)this.target;
                ((Consumer)object).accept(value);
                return;
            }
            case 0: 
        }
        LifecycleAdapter.h((LifecycleAdapter)this.target, (Lifecycle.Observer)object);
    }
}
