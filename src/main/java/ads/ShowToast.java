package ads;

import android.widget.Toast;

/**
 * Posted by show when showToast is set. A readyAd cleared before this runs throws inside the try
 * and is ignored.
 */
public final class ShowToast implements Runnable{
    public final AdManager.ShowTask waiter;
    public ShowToast(final AdManager.ShowTask waiter) {
        this.waiter = waiter;
    }

    @Override
    public final void run() {
        try {
            Toast.makeText(waiter.manager.context, waiter.manager.placementId + ":" + waiter.manager.readyAd.adUnitId + ": show", Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {

        }
    }
}
