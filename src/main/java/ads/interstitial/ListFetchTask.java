/*
 * Background task for InterstitialManager.load. It reads the ad level config for the owner's
 * placement, picks a group list from it, and hands the list to the callback. Posting through a
 * main-looper Handler means onGroupsReady runs on the main thread, whichever executor thread did
 * the fetch.
 */
package ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ad.config.AdLevelConfig;
import ad.config.GroupListCallback;

import java.util.List;

public final class ListFetchTask implements Runnable {
    public final InterstitialManager owner;
    public final GroupListCallback listener;
    public final Context context;

    public ListFetchTask(InterstitialManager owner, Context context, GroupListCallback listener) {
        this.owner = owner;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void run() {
        AdLevelConfig config = AdLevelConfig.load(owner.placementId);
        // The list may be null or empty; onGroupsReady treats both by clearing loading.
        List<AdLevelConfig.AdLevel> groups = config.pickGroup();
        Handler handler = new Handler(Looper.getMainLooper()); // 在主线程上使用 Handler 发送 Runnable
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGroupsReady(groups);
                }
            }
        });
    }
}
