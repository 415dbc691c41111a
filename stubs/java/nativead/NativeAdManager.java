package nativead;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.applovin.mediation.ads.PlaceholderAdNetwork;

import java.util.HashMap;

/**
 * Stand-in for the app's native ad wrapper, one per placement. The placeholder network fills:
 * showing inflates the given layout into the container; with no fill the container stays empty.
 */
public final class NativeAdManager {

    public interface NativeAdCallback {
        void showSucc();

        void showFail(int code);

        void onAdColse();

        void reloadAd();

        void onAdClick();
    }

    private static final HashMap<String, NativeAdManager> instances = new HashMap<>();

    public boolean showToast = false;
    private final String placementId;
    private final Context context;

    private NativeAdManager(Context context, String placementId) {
        this.context = context.getApplicationContext();
        this.placementId = placementId;
    }

    public static synchronized NativeAdManager getInstance(Context context, String placementId) {
        NativeAdManager manager = instances.get(placementId);
        if (manager == null) {
            manager = new NativeAdManager(context, placementId);
            instances.put(placementId, manager);
        }
        return manager;
    }

    /** The placeholder network needs nothing loaded ahead. */
    public void preload(Context context) {
        toast("preload");
    }

    /** Fills the container with the ad layout on the main thread, within the timeout. */
    public void showAd(Activity activity, ViewGroup container, long timeoutMs, int layoutRes, NativeAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (PlaceholderAdNetwork.answer == PlaceholderAdNetwork.Answer.NO_FILL) {
                if (callback != null) {
                    callback.showFail(0);
                }
                return;
            }
            container.removeAllViews();
            LayoutInflater.from(activity).inflate(layoutRes, container, true);
            toast("show");
            if (callback != null) {
                callback.showSucc();
            }
        });
    }

    private void toast(String step) {
        if (showToast) {
            Toast.makeText(context, placementId + ":" + step, Toast.LENGTH_SHORT).show();
        }
    }
}
