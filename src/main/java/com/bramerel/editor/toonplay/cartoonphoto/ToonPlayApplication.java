package com.bramerel.editor.toonplay.cartoonphoto;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

/**
 * The app's process-wide state: the application context and the subscription state.
 */
public class ToonPlayApplication extends Application {

    public static Context appContext;

    /** Whether the user has an active subscription; false until billing says otherwise, never null. */
    public static MutableLiveData<Boolean> isSubscribed = new MutableLiveData<>(false);

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
