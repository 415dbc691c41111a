/*
 * Dispatches one Consumer callback on an integer tag set at construction. Each shared constant
 * holds one tag, and accept casts its argument to the type that tag expects and then acts on it.
 * Tags 0 to 3 run a Runnable, hand a Consumer or MraidInteractor.Callback to a static method, or
 * show a player view's progress indicator. Any other tag toggles volume through the argument.
 */
package app.consumer;

import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.vastplayer.c_2;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

public final class ActionConsumer implements Consumer
{

    public static final ActionConsumer RUNNABLE = new ActionConsumer(0);

    public static final ActionConsumer REPOSITORY_CONSUMER = new ActionConsumer(1);

    public static final ActionConsumer MRAID_CALLBACK = new ActionConsumer(2);

    public static final ActionConsumer SHOW_PROGRESS = new ActionConsumer(3);

    public static final ActionConsumer TOGGLE_VOLUME = new ActionConsumer(4);
    public final int type;

    public ActionConsumer(int type)
    {
        this.type = type;
    }

    @Override
    public void accept(Object o)
    {
        switch (type)
        {
            case 0:
                // Each branch casts without checking, so an argument of the wrong type throws
                // ClassCastException.
                Runnable runnable = (Runnable) o;
                runnable.run();
                break;

            case 1:
                SmaatoSdkRepository.o((Consumer) o);
                break;

            case 2:
                MraidInteractor.o((MraidInteractor.Callback) o);
                break;

            case 3:
                VastVideoAdPlayerView playerView = (VastVideoAdPlayerView) o;
                playerView.showProgressIndicator(true);
                break;

            // Reached by TOGGLE_VOLUME (4) and by any tag not listed above.
            default:
                c_2 adPlayerView = (c_2) o;
                boolean isMuted = adPlayerView.a.getCurrentVolume() == 0.0f;
                // Only exactly 0.0 counts as muted: 0.0 becomes 1.0, and any other level, such as
                // 0.5, becomes 0.0.
                adPlayerView.a.setVolume(isMuted ? 1.0f : 0.0f);
                break;
        }
    }
}
