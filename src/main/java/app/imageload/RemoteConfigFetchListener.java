/*
 * Completion listener that, once an earlier task succeeds, starts a remote-config fetch through
 * the owner's fetch handler and chains two follow-up steps onto it. A failed task ends here with
 * nothing fetched.
 */
package app.imageload;

import androidx.annotation.NonNull;

import com.applovin.impl.sdk.ad.s_2;
import com.applovin.impl.sx;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.concurrent.FirebaseExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public final class RemoteConfigFetchListener implements OnCompleteListener<Void> {
    public final FirebaseRemoteConfig owner;

    public RemoteConfigFetchListener(FirebaseRemoteConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            FirebaseRemoteConfig remoteConfig = this.owner;
            ConfigFetchHandler fetchHandler = remoteConfig.fetchHandler;
            // Fetch using the stored minimum fetch interval, falling back to the default.
            long minimumFetchInterval = fetchHandler.h.a.getLong("minimum_fetch_interval_in_seconds",
                    ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);

            // The first follow-up, sx.h, runs on the direct executor in whichever thread completes
            // the fetch; the second, an s_2 bound to remoteConfig, runs on remoteConfig.executor,
            // and each runs only if the step before it succeeded.
            fetchHandler.fetch(minimumFetchInterval).onSuccessTask(FirebaseExecutors.directExecutor(), sx.h).onSuccessTask(remoteConfig.executor,
                    new s_2(remoteConfig));
        }
    }
}
