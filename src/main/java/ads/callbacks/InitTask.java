/*
 * Runnable that makes one of two static calls, chosen by mode. The two shared instances cover
 * modes 0 and 1, so callers can post them without allocating a new task.
 */
package ads.callbacks;

import com.inmobi.media.h2_2;
import com.inmobi.media.o3_2;

public final class InitTask implements Runnable {
    public final int mode;
    public final static InitTask zeroInstance = new InitTask(0);
    public final static InitTask oneInstance = new InitTask(1);

    public InitTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Mode 0 calls h2_2.a; every other mode value calls o3_2.C.
        switch (mode)  {
            case 0: {
                h2_2.a();
                return;
            }
            default: {
                o3_2.C();
                return;
            }
        }
    }
}
