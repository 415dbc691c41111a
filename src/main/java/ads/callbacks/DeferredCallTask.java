/*
 * Holds a d4_2 target and a flag so that d4_2.a can run later as a task, with null as its middle
 * argument.
 */
package ads.callbacks;

import com.inmobi.media.d4_2;

public final class DeferredCallTask implements Runnable {
    public final d4_2 target;
    public final boolean flag;

    public DeferredCallTask(d4_2 target, boolean flag) {
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        d4_2.a(target, null, flag);
    }
}
