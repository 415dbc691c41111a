/*
 * Packs four unrelated Consumer actions into one class, chosen by the kind given to the
 * constructor, with the four public constants as preset instances. accept casts its argument to
 * the type the chosen branch expects, so each instance must be handed a matching value or the cast
 * throws ClassCastException. Three branches take a DiRegistry, and one takes a browser callback.
 */
package app.dispatch2;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class DiRegistrationConsumer implements Consumer {
    public static final DiRegistrationConsumer RENDER_GONE = new DiRegistrationConsumer(0);
    public static final DiRegistrationConsumer RICH_MEDIA_MODULE = new DiRegistrationConsumer(1);
    public static final DiRegistrationConsumer VIDEO_MODULE = new DiRegistrationConsumer(2);
    public final int kind;
    public static final DiRegistrationConsumer PLAYER_MODULE = new DiRegistrationConsumer(3);

    public DiRegistrationConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        // Kind 0 tells a BrowserModel.Callback that the render process is gone, kinds 1 and 2 pass
        // a DiRegistry to the rich media and video methods, and 3 or any other value goes to
        // DiPlayerLayer.g.
        switch (kind) {
            case 0:
                ((BrowserModel.Callback) value).onRenderProcessGone();
                return;
            case 1:
                RichMediaLightModuleInterface.b((DiRegistry) value);
                return;
            case 2:
                VideoModuleInterface.O((DiRegistry) value);
                return;
            default:
                DiPlayerLayer.g((DiRegistry) value);
                return;
        }
    }
}
