/*
 * Runs one of three actions on a target, picked by an int kind: kind 0 makes an ImageButton
 * visible, kind 1 passes a DiRegistry to VideoModuleInterface.q, and any other kind tells a VAST
 * player listener that the ad was closed. Only three constants exist here, so unlike the sibling
 * consumers the default branch starts at 2.
 */
package app.ads.consumers;

import android.view.View;
import android.widget.ImageButton;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity$a;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;

public final class AdVisibilityConsumer implements Consumer {

    public static final AdVisibilityConsumer SHOW_VIEW = new AdVisibilityConsumer(0);
    public static final AdVisibilityConsumer REGISTER_DI = new AdVisibilityConsumer(1);
    public static final AdVisibilityConsumer ON_CLOSE = new AdVisibilityConsumer(2);

    /**
     * Any int is accepted. 2 and every value that is not 0 or 1 go to on$close.
     */
    public final int kind;

    public AdVisibilityConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object target) {
        switch(this.kind) {
            case 0:
                view$visibility(target);
                break;
            case 1:
                register$di(target);
                break;
            default:
                on$close(target);
                break;
        }
    }

    /**
     * The target ImageButton is shown.
     */
    private static final void view$visibility(Object target) {
        int activityValue = InterstitialAdActivity$a.c;
        ((ImageButton)target).setVisibility(View.VISIBLE);
    }

    /**
     * The target must be a DiRegistry, or the cast throws ClassCastException before q is reached.
     */
    private static final void register$di(Object target) {
        VideoModuleInterface.q(((DiRegistry)target));
    }

    private static final void on$close(Object target) {
        ((VastVideoPlayer.EventListener)target).onClose();
    }
}
