/*
 * Receives AppLovin MAX interstitial callbacks for one load attempt and turns them into
 * InterstitialManager state changes and listener calls. Load results go through the LoadHolder
 * that LoadRunnable carries. On success the manager is marked loaded with this adapter as
 * currentAd. On failure the next queued adapter is tried, and loadFail is reported only once the
 * queue is empty. Display, hide and click callbacks go instead to the ShowHolder that
 * ApplovinInterstitial.showAd stored on the owning adapter, so they are ignored if showAd has not
 * run yet.
 */
package ads.interstitial;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ads.interstitial.InterstitialAdapter.LoadHandle;
import ads.interstitial.InterstitialAdapter.ShowHandle;
import ads.interstitial.InterstitialManager.LoadHolder;
import ads.interstitial.InterstitialManager.LoadListener;
import ads.interstitial.InterstitialManager.ShowHolder;
import ads.interstitial.InterstitialManager.ShowListener;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public final class AdListener implements MaxAdListener {
    /**
     * Gives access both to the adapter that owns the ad (owner) and to this attempt's load handle.
     */
    public final LoadRunnable loadRunnable;

    public AdListener(LoadRunnable loadRunnable) {
        this.loadRunnable = loadRunnable;
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
        ad.getNetworkName();
        LoadHandle handle = this.loadRunnable.loadHandle;
        // A null handle means the load was started without a LoadHolder, so the result changes no
        // manager state and reaches no listener.
        if (handle != null) {
            // 成功
            LoadHolder holder =  (LoadHolder) handle;
            // Flags and currentAd are set before loadSucc runs, so the listener can call show and
            // find the ad ready.
            holder.manager.loaded = true;
            holder.manager.loading = false;
            holder.manager.currentAd = loadRunnable.owner;
            if (holder.manager.toastEnabled) {
                (new Handler(Looper.getMainLooper())).post(new LoadSuccessToast(holder, loadRunnable.owner));

            }
            // The attempt is over, so the holder stops referencing the activity.
            holder.activity = null;
            LoadListener loadListener = holder.listener;
            if (loadListener != null) {
                loadListener.loadSucc();
            }


        }
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        error.getWaterfall();
        Log.d("partapplovin", "intad_part_applovin: loadError:" + error.getAdLoadFailureInfo());
        LoadHandle handle = this.loadRunnable.loadHandle;
        if (handle != null) {
            LoadHolder holder = (LoadHolder) handle;
            // Falls back to the next ad unit in the queue; loading stays true, and the new
            // LoadHolder carries the same activity and listener. For example, with three units
            // queued, the first failure starts the second, the second starts the third, and only
            // the third failure reaches loadFail.
            InterstitialAdapter nextAd =  holder.manager.queue.poll();
            if (nextAd != null) {
                // 调用nextAd
                if (holder.manager.toastEnabled) {
                    (new Handler(Looper.getMainLooper())).post(new LoadStartToast(holder, nextAd));

                }
                nextAd.loadAd(holder.activity, holder.manager.new LoadHolder(holder.activity, holder.listener));
            } else {
                // 加载失败
                if (holder.manager.toastEnabled) {
                    (new Handler(Looper.getMainLooper())).post(new LoadFailToast(holder, this.loadRunnable.owner));

                }
                holder.activity = null;
                holder.manager.loaded = false;
                holder.manager.loading = false;
                LoadListener listener = holder.listener;
                if (listener != null) {
                    // The code passed is always 0, whatever the MAX error was.
                    listener.loadFail(0);
                }
            }

        }
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
        ShowHandle handle = this.loadRunnable.owner.showHandle;
        if (handle != null) {
            ShowHolder holder = (ShowHolder) handle;
            ShowListener listener = holder.listener;
            if (listener != null) {
                listener.showSucc();
            }

            // Clearing currentAd and loaded on display makes the next show start a new load.
            holder.manager.currentAd = null;
            holder.manager.loaded = false;
        }

    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
        ShowHandle handle = this.loadRunnable.owner.showHandle;
        if (handle != null) {
            ShowHolder holder = (ShowHolder) handle;
            ShowListener listener = holder.listener;
            if (listener != null) {
                listener.showFail(0);
            }
            // A failed display resets the manager exactly as a successful one does.
            holder.manager.currentAd = null;
            holder.manager.loaded = false;
        }

    }

    @Override
    public final void onAdHidden(MaxAd ad) {
        // Hiding changes no manager state, because currentAd and loaded were already cleared when
        // the ad was displayed.
        ShowHandle handle = this.loadRunnable.owner.showHandle;
        if (handle != null) {
            ShowHolder holder = (ShowHolder) handle;
            ShowListener listener = holder.listener;
            if (listener != null) {
                listener.onAdColse();
            }

        }
    }

    @Override
    public final void onAdClicked(MaxAd ad) {
        ShowHandle handle = this.loadRunnable.owner.showHandle;
        if (handle != null) {
            ShowHolder holder = (ShowHolder) handle;
            ShowListener listener = holder.listener;
            if (listener != null) {
                listener.onAdClick();
            }
        }

    }
}
