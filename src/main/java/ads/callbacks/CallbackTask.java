/*
 * Wraps a target, an argument and a mode number in one Runnable, so four different static calls
 * can be queued as tasks. run casts target and arg to the types the chosen call expects.
 */
package ads.callbacks;

import com.inmobi.media.a1_2;
import com.inmobi.media.g6_2;
import com.inmobi.media.g_2;
import com.ironsource.gh_2;
import com.ironsource.gn;
import com.ironsource.xf_2;
import com.unity3d.ironsourceads.InitListener;
import com.unity3d.mediation.LevelPlayAdSize;

public final class CallbackTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object arg;

    public CallbackTask(Object target, Object arg, int mode) {
        this.mode = mode;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // Any mode other than 0, 1 or 2 takes the default branch, so target must be an
        // InitListener and arg a gn there; any other pairing throws ClassCastException when the
        // task runs.
        switch (mode) {
            case 0: {
                a1_2.b((g_2) target, (String) arg);
                return;
            }
            case 1: {
                g6_2.c((g6_2) target, (String) arg);
                return;
            }
            case 2: {
                gh_2.q((gh_2) target,(LevelPlayAdSize) arg);
                return;
            }
            default: {
                xf_2.c((InitListener) target, (gn) arg);
                return;
            }
        }
    }
}
