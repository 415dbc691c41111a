/*
 * Holds two untyped arguments and a kind code, and on run casts the arguments and forwards them to
 * one static method picked by kind. Kinds 0, 1 and 2 each select a fixed library call, and any
 * other kind delivers a CallbackEvent through CallbackHost.deliver.
 */
package app.dispatch;

import android.content.Context;

import com.ironsource.th_2;
import com.ironsource.uh_2;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;

import event.CallbackEvent;
import host.CallbackHost;

public final class DispatchRunnable2 implements Runnable {
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    /**
     * The arguments must match the casts for their kind, or run throws ClassCastException.
     */
    public DispatchRunnable2(Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.inmobi.ads.controllers.a_2.a((Context) arg1, (com.inmobi.ads.controllers.a_2) arg2);
                break;
            case 1:
                th_2.j((th_2) arg1, (uh_2) arg2);
                break;
            case 2:
                SmaatoSdkRepository.l((Consumer) arg1, (Throwable) arg2);
                break;
            default:
                CallbackHost.deliver((CallbackHost) arg1, (CallbackEvent) arg2);
                break;
        }
    }
}
