/*
 * Three-argument counterpart of the two-argument dispatcher: run casts the stored arguments and
 * forwards them by kind. Kind 0 goes to a library call with an InMobiAdRequestStatus, and any
 * other kind goes to AdLoadController.ErrorHandler.handleError.
 */
package app.dispatch;

import reporting.ErrorReporter;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.controllers.e_2;

import adload.AdLoadController;

public final class DispatchRunnable3 implements Runnable {
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    /**
     * kind comes last in the constructor but selects the call; argument types must match the casts
     * of that branch.
     */
    public DispatchRunnable3(Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                e_2.v((com.inmobi.ads.controllers.a_2) arg1, (e_2) arg2, (InMobiAdRequestStatus) arg3);
                break;
            default:
                AdLoadController.ErrorHandler.handleError((AdLoadController) arg1, (Throwable) arg2, (ErrorReporter) arg3);
                break;
        }
    }
}
