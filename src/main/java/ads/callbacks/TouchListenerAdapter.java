/*
 * Forwards a view's touch events to one of two static handlers, chosen by mode, passing the stored
 * target along with the view and event. The handler's boolean becomes onTouch's result, which
 * tells Android whether the touch was consumed.
 */
package ads.callbacks;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.r3_2;
import com.vungle.ads.internal.ui.view.MRAIDAdWidget;

public final class TouchListenerAdapter implements View.OnTouchListener {
    public final Object target;
    public final int mode;

    public TouchListenerAdapter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Any mode but 0 casts target to MRAIDAdWidget.d_2.
        switch (mode) {
            case 0: {
                return r3_2.a((r3_2) target, view, event);
            }
            default: {
                return MRAIDAdWidget.a((MRAIDAdWidget.d_2) target, view, event);
            }
        }

    }
}
