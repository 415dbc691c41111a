/*
 * Loads the level config for the owning manager's placement id, picks its group list, and hands
 * the list to the callback on the main Looper. A null callback drops the result.
 */
package ads;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import ad.config.AdLevelConfig;
import ad.config.GroupListCallback;

public final class AdConfigLoader implements Runnable{
    public final AdManager.AdContext context;
    public final GroupListCallback callback;

    public AdConfigLoader(AdManager.AdContext context, GroupListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // This load and pickGroup run on whatever thread executes the task. AdLoader submits it to
        // the shared executor, so the work stays off the caller's thread.
        List<AdLevelConfig.AdLevel> groups = AdLevelConfig.load(
                context.manager.placementId
        ).pickGroup();

        // 主线程回调确保安全
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                if (callback != null) {
                    callback.onGroupsReady(groups);
                }
            }
        });
    }
}
