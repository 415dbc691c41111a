package app.subscription;

import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of the pop billing page as its binding reads it: the visibility of the info row, and the
 * retry and cancel events its two buttons raise for the page to act on.
 */
public class AiProcessingState extends ViewModel {

    public final MutableLiveData<Integer> infoVisibility = new MutableLiveData<>(View.VISIBLE);
    public final Event retryEvent = new Event();
    public final Event cancelEvent = new Event();

    public int getInfoVisibility() {
        Integer visibility = infoVisibility.getValue();
        return visibility == null ? View.VISIBLE : visibility;
    }

    public void retry() {
        retryEvent.call();
    }

    /** A LiveData that carries no value, only the moment it was raised. */
    public static final class Event extends MutableLiveData<Void> {
        public void call() {
            setValue(null);
        }
    }
}
