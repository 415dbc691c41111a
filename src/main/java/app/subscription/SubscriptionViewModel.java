/*
 * Takes the data repository from the application object, keeps its loading LiveData for observers
 * and calls getSubscriptions once, during construction.
 */
package app.subscription;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.box.lib.billingv6.data.DataRepository;
import com.bramerel.editor.toonplay.cartoonphoto.ToonPlayApplication;

public final class SubscriptionViewModel extends AndroidViewModel {

    public LiveData<Boolean> loading;
    public DataRepository repository;

    public SubscriptionViewModel(@NonNull Application application) {
        super(application);
        // The Application passed in must be the app's own subclass, or this cast throws
        // ClassCastException.
        repository = ((ToonPlayApplication) application).getDataRepository();
        loading = repository.getLoading();


        repository.getSubscriptions();
    }

}
