/*
 * Routes lifecycle events to AppOpenManager, forwarding only ON_START to its onStart and returning
 * at once when onAny is true. When a CallInfo is passed, its calledMethods map holds bit 1 under
 * "onStart", so onStart runs at most once for that CallInfo; with no CallInfo, every ON_START
 * reaches onStart.
 */
package com.bramerel.editor.toonplay.cartoonphoto.levelpart.appopen_ad;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.f_2;

import java.util.Map;

import calllog.CallInfo;

public class AppOpenManager_LifecycleAdapter implements f_2 {
    public final AppOpenManager mReceiver;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        mReceiver = receiver;
    }

    @Override
    public final void a(Lifecycle.Event event, boolean onAny, CallInfo logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger) {
                mReceiver.onStart();
            } else {
                int callMask = 0;
                // A missing entry counts as mask 0, so the first call sets bit 1 and goes ahead.
                Integer storedMask = (Integer) ((Map) logger.calledMethods).get("onStart");
                if (storedMask != null) {
                    callMask = storedMask;
                }

                // Call onStart only once per logger
                boolean alreadyCalled = (callMask & 1) != 0;
                ((Map) logger.calledMethods).put("onStart", callMask | 1);
                if (!alreadyCalled) {
                    mReceiver.onStart();
                }
            }
        }
    }
}
