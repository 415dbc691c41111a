/*
 * Chooses by kind among three actions: handing a ProgressBar to the browser activity's static
 * method i, passing a DiRegistry to VideoModuleInterface.N, or running a Runnable.
 */
package app.dispatch2;

import android.widget.ProgressBar;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.framework.VideoModuleInterface;

/** Shared consumer whose behaviour is selected by {@code kind}. */
public final class ProgressConsumer implements Consumer {

    public static final ProgressConsumer progressBar = new ProgressConsumer(0);

    public static final ProgressConsumer videoModule = new ProgressConsumer(1);

    public static final ProgressConsumer runnable = new ProgressConsumer(2);

    public final int kind;

    public ProgressConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                // WebViewProgressConsumer kind 0 passes the same bar type to method h instead.
                SmaatoSdkBrowserActivity.i((ProgressBar) o);
                return;
            case 1:
                VideoModuleInterface.N((DiRegistry) o);
                return;
            // Kind 2 and any other value run the Runnable at once, on the calling thread.
            default:
                ((Runnable) o).run();
        }
    }
}
