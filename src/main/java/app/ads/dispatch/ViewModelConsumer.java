/*
 * Dispatches a consumed value to one of nine actions on a target fixed at construction, selected
 * by tag. Cases 0 to 3 pass the target and the value to static methods on view model, lifecycle
 * and module classes. Cases 4 to 7 call a setter on a VAST model builder. The default passes a
 * String target together with a listener argument.
 */
package app.ads.dispatch;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.AndroidXLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.mvvm.model.AdRequest;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.model.Category;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.StaticResource;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;

public final class ViewModelConsumer implements Consumer {

    public final int tag;

    public final Object target;

    public ViewModelConsumer(Object obj, int tag) {
        this.tag = tag;
        this.target = obj;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // Tags 0 through 7 are matched one by one; 8 and any other value go to the default branch.
        switch (this.tag) {
            case 0:
                BannerViewModel.m((BannerViewModel) this.target, (AdRequest) obj);
                return;
            case 1:
                AndroidXLifecycle.f((AndroidXLifecycle) this.target, (Lifecycle.Observer) obj);
                return;
            case 2:
                SmaatoSdkViewModel.d((SmaatoSdkViewModel) this.target, (String) obj);
                return;
            case 3:
                VideoModuleInterface.u((VideoModuleInterface) this.target, (DiRegistry) obj);
                return;
            case 4:
                ((Category.Builder) this.target).setCategoryCode((String) obj);
                return;
            case 5:
                ((Icon.Builder) this.target).setProgram((String) obj);
                return;
            case 6:
                ((MediaFile.Builder) this.target).setId((String) obj);
                return;
            case 7:
                ((StaticResource.Builder) this.target).setCreativeType((StaticResource.CreativeType) obj);
                return;
            default:
                // Here target must be a String rather than a builder or view model. The object
                // given to the constructor for this tag is therefore of a different kind than in
                // the other cases.
                VastElementPresenterImpl.c((String) this.target, (VastElementPresenter.Listener) obj);
                return;
        }
    }
}
