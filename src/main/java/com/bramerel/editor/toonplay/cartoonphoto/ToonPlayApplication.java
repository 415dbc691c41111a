package com.bramerel.editor.toonplay.cartoonphoto;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.box.lib.billingv6.data.DataRepository;
import com.bramerel.editor.toonplay.cartoonphoto.levelpart.appopen_ad.AppOpenManager;

import ad.config.AdConfigHolder;
import ad.config.LocalJsonLoader;
import adloader.AppOpenAdLoader;
import util.ExecutorHolder;

/**
 * The app's process-wide state: the application context and the subscription state.
 */
public class ToonPlayApplication extends Application {

    public static Context appContext;

    /** Whether the user has an active subscription; false until billing says otherwise, never null. */
    public static MutableLiveData<Boolean> isSubscribed = new MutableLiveData<>(false);

    private DataRepository dataRepository;

    /** Set and replaced by AppOpenManager. */
    public static AppOpenAdLoader appOpenAdLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // isSubscribed follows the store: any active subscription means subscribed.
        getDataRepository().getSubscriptions().observeForever(active -> isSubscribed.setValue(!active.isEmpty()));
        // The loader writes into the holder, so the holder must exist first.
        AdConfigHolder.getInstance();
        ExecutorHolder.getExecutor().execute(new LocalJsonLoader(this));
        new AppOpenManager(this);
    }

    public DataRepository getDataRepository() {
        if (dataRepository == null) {
            dataRepository = new DataRepository(this);
        }
        return dataRepository;
    }
}
