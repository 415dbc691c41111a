/*
 * Wraps one AppLovin MAX rewarded ad unit for AdManager. load gets the SDK instance for the unit
 * id, attaches a revenue listener and an event listener, and starts loading. Load results go back
 * through the AdLoadFallback passed in; display events go through the ShowForwarder that show
 * saves. On success the manager's pendingAd becomes readyAd and the loader's run ends; on failure
 * the loader moves to its next candidate.
 */
package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

public final class RewardedAd extends AdUnit {
    public MaxRewardedAd rewardedAd;
    public MaxAd loadedAd;
    public ShowListener showListener;

    public RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public final void load(Activity act, LoadListener listener) {
        // Stored in AdUnit.listener so the timeout handler can call onLoadFailed on the same
        // object.
        this.listener = listener;
        //配置广告
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, act);
        rewardedAd.setRevenueListener(new RevenueListener());
        // A new event listener is set on every load call, and it reads showListener only when an
        // event arrives.
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public final void onAdLoaded(final MaxAd ad) {
                // Removing the timeout message first keeps the timeout from also starting the next
                // candidate.
                timeoutHandler.removeMessages(0);
                loadedAd = ad;
                //载入成功
                if(listener!=null) {
                    // The cast relies on the listener being an AdLoadFallback, which is the type
                    // startLoad passes.
                    AdManager.AdLoader.AdLoadFallback fallback = AdManager.AdLoader.AdLoadFallback.class.cast(listener);
                    AdManager.AdLoader loader = fallback.loader;
                    AdManager manager = loader.manager;
                    if(manager.showToast){
                        Handler h = new Handler(Looper.getMainLooper());
                        h.post(new LoadedToast(fallback));
                    }
                    // Ends the run: readyAd takes the manager's current pendingAd, loading clears,
                    // and hasValidAd lets a later load return at once.
                    loader.activity = null;
                    manager.readyAd = manager.pendingAd;
                    loader.loading = false;
                    loader.hasValidAd = true;
                    // loadCallback is null for loads started by preload or show, so only explicit
                    // load callers get loadSucc.
                    if(loader.loadCallback!=null) {
                        loader.loadCallback.loadSucc();
                    }
                }
            }

            @Override
            public final void onAdLoadFailed(final String adUnitId, MaxError error) {
                timeoutHandler.removeMessages(0);
                // Hands over to the next candidate through the same path the timeout uses.
                if(listener!=null){((AdManager.AdLoader.AdLoadFallback) listener).onLoadFailed();}
            }

            @Override
            public final void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // showListener is set only once show has been called, so display events that
                // arrive before that are ignored.
                if(showListener!=null){
                    AdManager.ShowTask.ShowForwarder forwarder = (AdManager.ShowTask.ShowForwarder) showListener;
                    AdManager.ShowCallback callback = forwarder.callback;
                    if(callback!=null){callback.showFail(0);}
                    // Clearing readyAd makes the next show start a new load instead of reusing
                    // this unit.
                    forwarder.task.manager.readyAd = null;
                }
            }

            // Clicks are not forwarded to any callback.
            @Override
            public final void onAdClicked(final MaxAd ad) {

            }

            @Override
            public final void onAdDisplayed(final MaxAd ad) {
                if(showListener!=null){
                    AdManager.ShowCallback callback = ((AdManager.ShowTask.ShowForwarder) showListener).callback;
                    if(callback!=null){callback.showSucc();}
                }
            }

            @Override
            public final void onAdHidden(final MaxAd ad) {
                if(showListener!=null){
                    AdManager.ShowTask.ShowForwarder forwarder = (AdManager.ShowTask.ShowForwarder) showListener;
                    AdManager.ShowCallback callback = forwarder.callback;
                    if(callback!=null){callback.onAdColse();}
                    // A shown ad is used up, so readyAd is cleared and the next show loads again.
                    forwarder.task.manager.readyAd = null;
                }
            }

            @Override
            public final void onUserRewarded(final MaxAd ad, MaxReward reward)
            {
                // The reward reaches the caller as onAdEarn, independently of onAdColse.
                if(showListener!=null){
                    AdManager.ShowCallback callback = ((AdManager.ShowTask.ShowForwarder) showListener).callback;
                    if(callback!=null){callback.onAdEarn();}
                }
            }
        });
        //开始加载
        rewardedAd.loadAd();
    }

    @Override
    public final void show(ShowListener listener) {
        // Saved before the readiness checks so later SDK callbacks can reach it. An ad that is
        // missing or no longer ready fails the show, as a display failure does.
        showListener = listener;
        if(rewardedAd == null || !rewardedAd.isReady()) {
            AdManager.ShowTask.ShowForwarder forwarder = (AdManager.ShowTask.ShowForwarder) showListener;
            if(forwarder.callback!=null){forwarder.callback.showFail(0);}
            forwarder.task.manager.readyAd = null;
            return;
        }
        // Results arrive later through the listener set in load, as onAdDisplayed, onUserRewarded,
        // onAdHidden or onAdDisplayFailed.
        rewardedAd.showAd();
    }
}
