/*
 * Runnable that RewardedAd posts to the main Looper when a load succeeds and showToast is set. It
 * shows the placement id and pendingAd's unit id, skipping a null context and ignoring any
 * exception.
 */
package ads;

import android.content.Context;
import android.widget.Toast;

public final class LoadedToast implements Runnable{
    public final AdManager.AdLoader.AdLoadFallback callback;
    public LoadedToast(final AdManager.AdLoader.AdLoadFallback callback) {
        this.callback = callback;
    }
    @Override
    public final void run() {
        Context context = callback.loader.manager.context;
        if(context!=null) {
            try {
                Toast.makeText(context, callback.loader.manager.placementId + ":" + callback.loader.manager.pendingAd.adUnitId + ":loaded", Toast.LENGTH_SHORT).show();
            }catch (Exception ignored){

            }
        }
    }
}
