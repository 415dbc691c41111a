/*
 * Coordinates loading and showing rewarded ads for each placement id. The first AdLoader.load
 * fills adList from config through AdConfigLoader, then copies it into a candidate queue and tries
 * one unit at a time until one loads; RewardedAd then records that unit as readyAd. show either
 * displays readyAd at once, or starts or joins a load and polls every 300 ms through ShowTask
 * until an ad is ready or the wait runs out. The loader's loading and hasValidAd flags, with
 * readyAd and pendingAd, are the shared state that RewardedAd's SDK callbacks update.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import ad.config.AdLevelConfig;
import ad.config.GroupListCallback;
import util.ExecutorHolder;

/**
 * One manager per placement id. It owns the ordered ad list, the loader and the single readyAd
 * that show displays.
 */
public final class AdManager {
    /**
     * Filled lazily by getInstance, so each placement id maps to the first manager created for it
     * there.
     */
    public static HashMap<String,AdManager> instances = new HashMap<>();
    /**
     * For one show call, reloadAd comes first when no ad is ready. Then comes either onAdTimeOut
     * or the display events that RewardedAd forwards; showFail is sent with code 0.
     */
    public interface ShowCallback{
        void showSucc();
        void showFail(int errcode);
        void onAdColse();
        void onAdEarn();
        void onAdTimeOut();
        void reloadAd();
    }
    /**
     * When an ad is already held, HaveValidAd is followed by loadSucc. A caller that gets
     * AdNowLoading never hears the running load's result, because its listener is not stored.
     */
    public interface LoadCallback{
        void HaveValidAd();
        void AdNowLoading();
        void loadSucc();
        void loadFail(int errcode);
    }

    //内嵌变量类
    public final class AdContext{
        /**
         * Gives AdConfigLoader the owning manager, from which it reads placementId.
         */
        final AdManager manager = AdManager.this;
        public Context context;
        public AdContext(Context context){
            this.context = context;
        }
    }

    //广告加载类
    public final class AdLoader{
        /**
         * Lets AdLoadFallback and RewardedAd reach the manager from a loader.
         */
        final AdManager manager = AdManager.this;
        /**
         * Refilled from adList at the start of each run, then drained by startLoad one unit per
         * attempt.
         */
        public LinkedList<AdUnit> candidates = new LinkedList<>(); //广告缓冲区
        public Activity activity;
        public LoadCallback loadCallback;
        public boolean hasValidAd = false;
        /**
         * Stays true from the start of a run until a unit loads or every candidate has failed.
         * show checks it to join a running load instead of starting another.
         */
        public boolean loading = false;
        /**
         * Returns early without resetting anything when an ad is held or a run is in progress.
         * Otherwise it resets the run and uses the cached adList, or fetches the config first.
         */
        public final void load(Activity act, LoadCallback listener){
            // This assigns the manager's context, not a loader field; the toast runnables read it.
            context = act.getApplicationContext();
            // readyAd is checked as well because display callbacks clear readyAd while hasValidAd
            // stays true, and a null readyAd must let a new run start.
            if(hasValidAd && readyAd != null) {
                if (listener != null) {
                    listener.HaveValidAd();
                    listener.loadSucc();
                }
                return;
            }
            if(loading){
                if(listener != null){
                    listener.AdNowLoading();
                }
                return;
            }
            activity = act;
            loadCallback = listener;
            candidates.clear();
            loading = true;
            hasValidAd = false;
            readyAd = null;
            // The config is fetched only while adList is empty, so once filled, later runs reuse
            // the same list and order.
            if(adList!=null && adList.size() > 0) {
                enqueueAds(act,listener);
            }else{
                Context appContext = act.getApplicationContext();
                AdContext context = new AdContext(appContext);
                // Runs on the main thread, because AdConfigLoader posts it there.
                GroupListCallback callback = new GroupListCallback() {
                    @Override
                    public final void onGroupsReady(List<AdLevelConfig.AdLevel> groupList) {
                        // 这里可以安全地调用主线程方法
                        if(groupList!=null && groupList.size()>0) {
                            for (AdLevelConfig.AdLevel group : groupList) {
                                act.getApplicationContext();
                                // Throws NullPointerException for a group whose levelKey is null.
                                // Each group's levelValue becomes a unit id.
                                Objects.requireNonNull(group.levelKey);
                                RewardedAd ad = new RewardedAd(group.levelValue);
                                adList.add(ad);
                            }
                        }
                        // Called for an empty or null list too, which then ends the run through
                        // enqueueAds' failure branch.
                        enqueueAds(act,listener);
                    }
                };
                ExecutorHolder.getExecutor().execute(new AdConfigLoader(context,callback));
            }
        }
        /**
         * Copies adList in order, so its first entry is tried first. With adList empty, it reports
         * 870 and clears loading so a later load can fetch the config again.
         */
        public final void enqueueAds(Activity act, LoadCallback listener){
            if(adList.size() > 0){
                for (int i = 0; i < adList.size(); i++) {
                    candidates.add(adList.get(i));
                }
                startLoad(act, listener);
            }else{
                if(listener != null){listener.loadFail(870);}
                loading = false;
            }
        }
        public final void startLoad(Activity act,LoadCallback listener){
            // Drops entries that are not RewardedAd. With candidates [X, B] where only B is a
            // RewardedAd, X is discarded and B is loaded.
            pendingAd = candidates.poll();
            while (true){
                if(pendingAd==null){break;}
                if(pendingAd instanceof RewardedAd){break;}
                pendingAd = candidates.poll();
            }

            if(pendingAd!=null) {
                // Both this attempt's load failure and its timeout call startLoad again. With [A,
                // B, C], if A fails, B is tried next; if all three fail, the queue is empty and
                // loadFail(1382) ends the run.
                pendingAd.load(act, new AdLoadFallback());
                if(showToast){
                    Handler h = new Handler(Looper.getMainLooper());
                    h.post(new Runnable() {
                        @Override
                        public final void run() {
                            if(context!=null) {
                                try {
                                    Toast.makeText(context,placementId+":"+pendingAd.adUnitId+":startload",Toast.LENGTH_SHORT).show();
                                } catch (Exception ignored) {

                                }
                            }
                        }
                    });
                }
                // Starts the 10 s timeout for this attempt; onAdLoaded and onAdLoadFailed remove
                // the message before it fires.
                new DelayedSendTask(pendingAd).run();
            }else{
                if(listener != null){
                    listener.loadFail(1382);
                }
                loading = false;
            }
        }

        //内嵌广告加载回退类
        public final class AdLoadFallback implements AdUnit.LoadListener{
            /**
             * RewardedAd casts its listener to this type and follows loader to the loader and
             * manager state.
             */
            final AdLoader loader = AdLoader.this;

            public final void onLoadFailed() {
                if(showToast){
                    Handler h = new Handler(Looper.getMainLooper());
                    h.post(new Runnable() {
                        @Override
                        public final void run() {
                            if(context!=null) {
                                try {
                                    Toast.makeText(context,placementId+":"+pendingAd.adUnitId+":load fail",Toast.LENGTH_SHORT).show();
                                } catch (Exception ignored) {

                                }
                            }
                        }
                    });
                }
                // Retries with the activity and callback saved by load, since this method receives
                // no arguments.
                startLoad(activity,loadCallback);
            }
        }
    }
    //广告显示类
    public final class ShowTask{
        final AdManager manager = AdManager.this;
        /**
         * Elapsed polling time in 300 ms steps. show resets it for each task.
         */
        public long waitedMs = 0;
        /**
         * The no-argument Handler binds to the calling thread's Looper, so show must run on a
         * Looper thread.
         */
        public Handler handler = new Handler();

        /**
         * Adds 300 before each 300 ms wait, then checks readyAd. With waitMs 1000, checks happen
         * at 300, 600, 900 and 1200; the fourth reports onAdTimeOut if nothing loaded, about 1200
         * ms after show. An ad that becomes ready earlier is shown at the next check.
         */
        public final void waitAndShow(Activity activity, long waitMs, AdLoader loader, ShowCallback callback) {
            waitedMs += 300;
            // With closed set, polling stops and no callback is sent.
            if(closed){return;}
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if(waitedMs < waitMs && readyAd == null){
                        waitAndShow(activity,waitMs,loader,callback);
                    }else if(waitedMs >= waitMs && readyAd == null){
                        if(callback != null) {
                            callback.onAdTimeOut();
                        }
                    }else if(readyAd != null && !closed){
                        if(showToast) {
                            Handler h = new Handler(Looper.getMainLooper());
                            h.post(new Runnable() {
                                @Override
                                public final void run() {
                                    try {
                                        Toast.makeText(context, placementId + ":" + readyAd.adUnitId + ": show", Toast.LENGTH_SHORT).show();
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        }
                        readyAd.show(new ShowForwarder(callback));
                    }
                }
            },300);
        }

        //内嵌广告显示事件代理类
        public final class ShowForwarder implements AdUnit.ShowListener {
            /**
             * Carries the ShowCallback to RewardedAd's display events. task lets those events
             * reach the manager to clear readyAd.
             */
            final ShowTask task = ShowTask.this;
            public ShowCallback callback;
            public ShowForwarder(ShowCallback callback) {
                this.callback = callback;
            }
        }
    }

    //变量声明
    public boolean showToast = false; //展示广告显示广告时是否弹出toast提醒
    /**
     * Only load's config callback adds to it, and nothing here removes entries, so the first
     * fetched order persists.
     */
    public ArrayList<AdUnit> adList = new ArrayList<>(); //广告加载顺序表
    public AdLoader loader = new AdLoader(); //广告加载者
    public AdUnit readyAd; //已加载好的广告
    public Context context; //上下文
    public String placementId; //广告位id
    public boolean closed; //广告是否关闭
    /**
     * Set by startLoad to the unit being tried; RewardedAd copies it into readyAd when a load
     * succeeds.
     */
    public AdUnit pendingAd; //等待加载完成之广告

    public AdManager(String placementId) {
        this.placementId = placementId;
    }
    /**
     * The first call for an id builds and stores the manager; later calls return that same
     * instance.
     */
    public static AdManager getInstance(String placementId) {
        AdManager instance = instances.get(placementId);
        if (instance == null) {
            instance = new AdManager(placementId);
            instances.put(placementId, instance);
        }
        return instance;
    }
    /**
     * Loads with no callback; a later show uses readyAd or joins the running load.
     */
    public final void preload(Activity act){
        loader.load(act,null);
    }
    /**
     * Three cases: a run in progress is joined by polling; with no run and no ad, a load starts
     * and is polled; a ready ad is shown at once.
     */
    public final void show(Activity activity, long waitTime, ShowCallback callback){
        ShowTask task = new ShowTask();
        AdLoader loader = this.loader;
        task.waitedMs = 0;
        // Cleared here so that the polling below is allowed to show an ad.
        closed = false;
        if(loader.loading) {
            if(callback != null){
                callback.reloadAd();
            }
            task.waitAndShow(activity, waitTime, loader, callback);
        }else {
            if (readyAd == null) {
                if(callback != null){
                    callback.reloadAd();
                }
                // The null listener leaves loadCallback null, so this caller learns the outcome
                // only through the polling below.
                loader.load(activity, null);
                task.waitAndShow(activity, waitTime, loader, callback);
            } else {
                if(showToast){
                    Handler h = new Handler(Looper.getMainLooper());
                    h.post(new ShowToast(task));
                }
                // task is created in this branch only to build the ShowForwarder through which
                // RewardedAd reaches the manager.
                readyAd.show(task.new ShowForwarder(callback));
            }
        }
    }
}
