package com.box.libaitool.activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Counts the running parts of an AI run (its minimum-time timer and its request); loading is true
 * while any runs. Counts change from any thread, so the state is posted.
 */
public class PendingRequestCounter {
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private int count;

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public synchronized void incrementRequestCount() {
        count++;
        loading.postValue(true);
    }

    public synchronized void decrementRequestCount() {
        if (count > 0 && --count == 0) {
            loading.postValue(false);
        }
    }

    /** Ends the run at once, as a cancel does. */
    public synchronized void setCountEndStatus() {
        count = 0;
        loading.postValue(false);
    }
}
