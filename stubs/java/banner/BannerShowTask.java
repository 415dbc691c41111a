package banner;

import android.widget.Toast;

/**
 * Stand-in for the banner's debug "show" toast.
 */
public final class BannerShowTask implements Runnable {

    public BannerShowTask(BannerAdManager.ShowRequest request) {
    }

    @Override
    public void run() {
        BannerAdManager manager = BannerAdManager.getInstance();
        if (manager.showToast && manager.context != null) {
            Toast.makeText(manager.context, "banner:show", Toast.LENGTH_SHORT).show();
        }
    }
}
