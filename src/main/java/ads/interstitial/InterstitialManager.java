/*
 * Loads and shows interstitials, with one shared manager per placement ID. load fetches the
 * placement's ad unit list on a background executor, queues one ApplovinInterstitial per entry,
 * and tries them one after another until one loads; AdListener moves the queue on after each
 * failure. show displays the current ad if one is loaded. Otherwise it starts or joins a load and,
 * given a positive timeout, checks every 300 ms until an ad arrives or the time runs out. The
 * loading, loaded and currentAd fields are shared with AdListener and ApplovinInterstitial, which
 * update them from ad callbacks; when toastEnabled is set, each step also posts a toast.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import util.ExecutorHolder;
import ad.config.AdLevelConfig;
import ad.config.GroupListCallback;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class InterstitialManager
{
    /**
     * Callbacks for a load started through load or loadNext; AdListener passes 0 to loadFail.
     */
    public interface LoadListener{
        public void loadSucc();
        public void loadFail(int code);
    }

    /**
     * Callbacks for show: reloadAd fires when no ad is ready, onAdTimeOut when polling gives up,
     * and the rest are forwarded from AdListener and ApplovinInterstitial.
     */
    public interface ShowListener{
        public void showSucc();
        public void showFail(int code);
        public void onAdColse();
        public void onAdClick();
        public void onAdTimeOut();
        public void reloadAd();
    }



    /**
     * Registry keyed by placement ID; getInstance creates a manager on the first request for an ID
     * and returns that same one afterwards.
     */
    public static HashMap<String, InterstitialManager> instances = new HashMap<String, InterstitialManager>();

    public static InterstitialManager getInstance(String placementId)
    {
        if (instances.get(placementId) == null)
            instances.put(placementId, new InterstitialManager(placementId));
        return instances.get(placementId);
    }

    public String placementId;
    /**
     * Ad units still to try, in the order the fetched groups listed them; loadNext and AdListener
     * take them from the front.
     */
    public LinkedList<InterstitialAdapter> queue = new LinkedList<>();
    /**
     * loading is true from the group fetch or loadNext until a load succeeds, the fetch brings no
     * group or the queue runs out. loaded is true from a successful load until the ad displays or
     * fails to display.
     */
    public boolean loading = false;
    public boolean loaded = false;
    /**
     * Set by AdListener when a load succeeds; cleared on display, on display failure, or when
     * showAd finds the ad not ready.
     */
    public InterstitialAdapter currentAd;
    /**
     * Application context from the latest load call, used by the toasts.
     */
    public Context context;
    /**
     * One timer per manager, so each show call restarts the same polling state.
     */
    public ShowTimer timer = new ShowTimer();

    public boolean toastEnabled = false;

    public InterstitialManager(String placementId) {
        this.placementId = placementId;
    }

    public final void load(final Activity activity, final LoadListener listener) {
        this.context = activity.getApplicationContext();
        // If a load is running or an ad is already loaded, the call returns and the listener
        // passed here is never called.
        if (this.loading) {
            return;
        } else if (this.loaded) {
            return;
        } else  {
            try {
                LinkedList<InterstitialAdapter> pending = this.queue;
                // An empty queue means no list was fetched yet or every unit was used, so a fresh
                // list is fetched. Otherwise loading resumes with the units left over, for example
                // after an earlier success.
                if (pending == null || pending.size() <= 0) {
                    Context applicationContext = activity.getApplicationContext();
                    final InterstitialManager manager = this;
                    GroupListCallback callback = new GroupListCallback() {
                        @Override
                        public void onGroupsReady(List<AdLevelConfig.AdLevel> groups) {
                            // With no groups the load ends quietly: loading is cleared and no
                            // listener is called.
                            if (groups == null || groups.size() == 0) {
                                manager.loading = false;
                                return;
                            }

                            // For example, three groups queue three adapters; loadNext then starts
                            // the first and leaves two for AdListener to fall back on.
                            for(int i = 0; i < groups.size(); ++i) {
                                AdLevelConfig.AdLevel group = groups.get(i);
                                activity.getApplicationContext();
                                String network = group.levelKey;
                                String adUnitId = group.levelValue;
                                Objects.requireNonNull(network);
                                ApplovinInterstitial applovinInterstitial = new ApplovinInterstitial(adUnitId);
                                manager.queue.add(applovinInterstitial);
                            }

                            // 调用 loadNext 函数
                            manager.loadNext(activity, listener);
                        }
                    };
                    // Loading from the fetch on, so a second load() or show() joins this one.
                    this.loading = true;
                    // ListFetchTask posts its result back through a main-looper Handler, so the
                    // callback and the queue changes it makes run on the main thread.
                    ExecutorHolder.getExecutor().execute(new ListFetchTask(this, applicationContext, callback));
                } else {
                    this.loadNext(activity, listener);
                }
            } catch (Exception ignored) {
            }
        }

    }

    public final void show(Activity activity, long timeout, ShowListener listener) {
        // A new show ends the polling of an earlier one, whose holder it replaces.
        this.timer.handler.removeCallbacksAndMessages(null);
        this.timer.elapsed = 0L;
        this.timer.holder = new ShowHolder(listener);
        // A load is already under way, so the caller is told to wait, and with a positive timeout
        // polling watches for currentAd.
        if (this.loading) {
            if (listener != null) {
                listener.reloadAd();
            }
            if (timeout > 0L) {
                timer.scheduleShow(activity,  timeout, listener);
            }
        } else if (this.currentAd == null || !this.loaded) {
            if (listener != null) {
                listener.reloadAd();
            }
            this.load(activity,  null);
            if (timeout > 0L) {
                timer.scheduleShow(activity, timeout, listener);
            }
        } else {
            if (this.toastEnabled) {
                new Handler(Looper.getMainLooper()).post(new ShowToast(timer));
            }

            // Passes the fresh holder so this call's listener gets the display callbacks.
            this.currentAd.showAd(this.timer.holder);
        }

    }

    /**
     * Load handle for one attempt, carrying the caller's activity and listener; AdListener reaches
     * the manager through it and clears activity when the attempt ends.
     */
    public final class LoadHolder implements InterstitialAdapter.LoadHandle {
        public Activity activity;
        public LoadListener listener;
        final InterstitialManager manager;

        public LoadHolder(Activity activity, LoadListener listener) {
            this.manager = InterstitialManager.this;
            this.activity  = activity;
            this.listener = listener;
        }
    }

    /**
     * Show handle linking an adapter's display callbacks to the listener of the show call that
     * produced it and to this manager.
     */
    public final class ShowHolder implements InterstitialAdapter.ShowHandle {
        public ShowListener listener;
        final InterstitialManager manager;

        public ShowHolder(ShowListener listener) {
            this.manager = InterstitialManager.this;
            this.listener = listener;
        }
    }

    /**
     * Polls for a loaded ad in 300 ms steps. elapsed counts the delay already scheduled, and
     * holder belongs to the latest show call.
     */
    public final class ShowTimer {
        public long elapsed;
        public ShowHolder holder;
        /**
         * Handler() binds to the looper of the thread that creates it, so the manager must be
         * built on a thread that has a looper.
         */
        public Handler handler = new Handler();
        final InterstitialManager manager;

        public final void scheduleShow(final Activity activity, final long timeout, final  ShowListener listener) {
            // elapsed grows when a check is scheduled, not when it runs. With a timeout of 1000
            // and no ad, the checks at 300, 600 and 900 reschedule, and the one at 1200 calls
            // onAdTimeOut.
            this.elapsed += 300L;
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    if (ShowTimer.this.elapsed < timeout && InterstitialManager.this.currentAd == null) {
                        ShowTimer.this.scheduleShow(activity, timeout, listener);
                    } else if (ShowTimer.this.elapsed >= timeout && InterstitialManager.this.currentAd == null) {
                        if (listener != null) {
                            listener.onAdTimeOut();
                        }

                    } else {
                        // An ad that has loaded ends polling: it is shown with the holder of the
                        // latest show call, not necessarily the listener captured here.
                        if (InterstitialManager.this.currentAd != null) {
                            if (InterstitialManager.this.toastEnabled) {
                                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // 主线程执行的代码
                                        if (context != null) {
                                            try {
                                                android.widget.Toast.makeText(
                                                        context,
                                                        InterstitialManager.this.placementId + ":" + InterstitialManager.this.currentAd.adUnitId + ":show",
                                                        android.widget.Toast.LENGTH_SHORT
                                                ).show();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                });
                            }

                            InterstitialManager.this.currentAd.showAd(ShowTimer.this.holder);
                        }

                    }
                }
            }, 300L);
        }

        {
            // ShowTimer has no explicit constructor, so manager is set in an instance initializer.
            this.manager = InterstitialManager.this;
        }
    }

    /**
     * Starts loading the next queued adapter. An empty queue returns without touching loading or
     * calling the listener.
     */
    public final void loadNext(final Activity activity, final LoadListener listener) {
        if (this.queue.size() == 0) {
            return;
        }
        this.loading = true;
        // poll removes the adapter, so each unit in a fetched list is tried at most once.
        final InterstitialAdapter adapter =  this.queue.poll();
        if (this.toastEnabled) {
            Handler handler = new Handler(Looper.getMainLooper()); // 在主线程上使用 Handler 发送 Runnable
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    // 主线程执行的代码

                    try {
                        Toast.makeText(
                                context,
                                placementId + ":" + adapter.adUnitId + ":start load",
                                Toast.LENGTH_SHORT
                        ).show();
                    } catch (Exception e) {
                    }
                }
            });
        }
        adapter.loadAd(activity, new LoadHolder(activity, listener));
    }
}
