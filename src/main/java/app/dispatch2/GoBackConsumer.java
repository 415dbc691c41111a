/*
 * Picks one of three actions by kind, with GO_BACK, PLAYER_REGISTRY and PLAYER_CALLBACK as the
 * shared instances. accept casts its argument to whatever the chosen branch needs, so a mismatched
 * value throws ClassCastException.
 */
package app.dispatch2;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class GoBackConsumer implements Consumer {
    public static final GoBackConsumer GO_BACK = new GoBackConsumer(0);
    public static final GoBackConsumer PLAYER_REGISTRY = new GoBackConsumer(1);
    public final int kind;
    public static final GoBackConsumer PLAYER_CALLBACK = new GoBackConsumer(2);

    public GoBackConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                // Follows the value's field b to its field e, passes that through
                // Objects.requireNonNull, and calls goBack on the result.
                Objects.requireNonNull(((com.smaato.sdk.core.browser.a_2) value).b.e).goBack();
                return;
            case 1:
                DiPlayerLayer.w((DiRegistry) value);
                return;
            // Kinds other than 0 and 1 end up here, including the value 2 used by PLAYER_CALLBACK.
            default:
                ((com.smaato.sdk.video.vast.vastplayer.c_2.a_2) value).a();
                return;
        }
    }
}
