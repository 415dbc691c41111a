package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * The LoadListener given to load must be an AdManager.AdLoader.AdLoadFallback, because the timeout
 * handler casts to that type.
 */
public abstract class AdUnit{
    public String adUnitId;
    public abstract void load(Activity act, LoadListener listener);
    public abstract void show(ShowListener listener);
    // Implemented by AdManager.AdLoader.AdLoadFallback
    public interface LoadListener {
    }
    // Implemented by AdManager.ShowTask.ShowForwarder
    public interface ShowListener {
    }

    //变量声明
    public LoadListener listener; //广告加载失败之事件监听者
    // Triggered by DelayedSendTask once the load wait time has passed
    public Handler timeoutHandler = new Handler() {
        // Any message counts as a load failure. The no-argument Handler delivers it on the thread
        // that created this unit.
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(listener != null){
                ((AdManager.AdLoader.AdLoadFallback) listener).onLoadFailed();
            }
        }
    };
}
