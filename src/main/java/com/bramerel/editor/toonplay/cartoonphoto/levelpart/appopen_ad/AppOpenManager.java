/*
 * Shows an app-open ad each time the whole process comes back to the foreground, using one loader
 * kept in a static field on ToonPlayApplication. The constructor registers for per-activity
 * callbacks and process lifecycle events, then creates a first loader and starts it loading. The
 * activity callbacks keep currentActivity set to the latest started or resumed activity, and
 * onStart hands that activity to the loader. On each process start, a loader that has already
 * shown its ad, or is neither loading nor loaded, is replaced with a fresh one that starts
 * loading; otherwise a loaded, unshown ad is shown.
 */
package com.bramerel.editor.toonplay.cartoonphoto.levelpart.appopen_ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;

import adloader.AppOpenAd;
import adloader.AppOpenAdLoader;

/**
 * AppOpenManager监听app的前后中台调用，当app前台时，显示广告
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public Activity currentActivity;
    public AppOpenManager(Application ctx) {
        ctx.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        AppOpenAdLoader loader = new AppOpenAdLoader("base_appopenad", ctx);
        ToonPlayApplication.appOpenAdLoader = loader;
        ToonPlayApplication.appOpenAdLoader.loadAd();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        AppOpenAdLoader loader = ToonPlayApplication.appOpenAdLoader;
        loader.activity = currentActivity;

        boolean needsReload = !loader.isLoading && !loader.isLoaded;

        // Replacement happens only for the "base_appopenad" key; with any other key, a shown or
        // idle loader falls into the else branch, where nothing is shown either.
        if ((loader.isShown || needsReload) && (loader.adKey.equals("base_appopenad"))) {
            loader = new AppOpenAdLoader(loader.adKey, loader.application);
            ToonPlayApplication.appOpenAdLoader = loader;
            ToonPlayApplication.appOpenAdLoader.loadAd();
        } else {
            if (!loader.isShown && loader.isLoaded) {
                AppOpenAd appOpenAd = loader.appOpenAd;
                if ((appOpenAd != null) && (!loader.isShown) && (loader.isLoaded)) {
                    appOpenAd.setActivity(loader.activity);
                    loader.appOpenAd.show();
                    // Setting this flag sends the next process start down the reload branch
                    // instead of showing the same ad again.
                    loader.isShown = true;
                }
            }

        }

    }

    @Override
    public final void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }


    @Override
    public final void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }


    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
