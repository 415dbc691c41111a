package app.pelmezo;

import android.widget.Toast;

// Hides the loading view and tells the user why the request failed.
public final class ServerErrorToaster implements Runnable {
    /**
     * The fragment whose error state and views this reads; it is read again on each run.
     */
    public final PelmeZoFragment task;

    @Override
    public final void run() {
        // Without a context no toast can be shown, so nothing is done.
        if (this.task.context != null) {
            // errorCode wins over error; when both are null the loading view stays visible.
            if (this.task.errorCode != null) {
                this.task.binding.loadingLayout.loadingView.setVisibility(8);
                Toast.makeText(this.task.context, "The server is busy,\nplease try later", 0).show();
            } else if (this.task.error != null) {
                this.task.binding.loadingLayout.loadingView.setVisibility(8);
                switch (this.task.error.mCode) {
                    case AIIMAGE_NETWORK_ERROR:
                    case AIIMAGE_HTTP_ERROR:
                        Toast.makeText(this.task.context, "Network error, \nplease check the network", 0).show();
                        return;
                    case AIIMAGE_SERVER_ERROR:
                        // 1006: no face found in the chosen picture
                        if (this.task.error.mRefCode == 1006) {
                            Toast.makeText(this.task.context, "No face find,\nplease choose another pic", 0).show();
                            return;
                        } else {
                            Toast.makeText(this.task.context, "The server is busy,\nplease try later", 0).show();
                            return;
                        }
                    // Any other error code gets the generic busy message.
                    default:
                        Toast.makeText(this.task.context, "The server is busy,\nplease try later", 0).show();
                        return;
                }
            }
        }
    }

    public ServerErrorToaster(PelmeZoFragment pelmeZoFragment) {
        this.task = pelmeZoFragment;
    }
}
