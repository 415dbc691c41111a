/*
 * Reads a PelmeZoFragment's shared error state to hide its loading view and show a toast that
 * matches the failure. An errorCode takes precedence over an error object. With neither set, or
 * with no context, nothing changes and the loading view stays as it was.
 */
package app.pelmezo;

import android.view.View;
import android.widget.Toast;

// Hides the loading view and tells the user why the request failed.
public final class ServerErrorToaster implements Runnable {
    /**
     * The fragment's fields are read on each run, so the toast reflects the error at the moment it
     * runs, not when this was built.
     */
    public final PelmeZoFragment fragment;

    @Override
    public final void run() {
        if (this.fragment.context != null) {
            if (this.fragment.errorCode != null) {
                this.fragment.binding.loadingLayout.loadingView.setVisibility(View.GONE);
                Toast.makeText(this.fragment.context, "The server is busy,\nplease try later", Toast.LENGTH_SHORT).show();
            } else if (this.fragment.error != null) {
                this.fragment.binding.loadingLayout.loadingView.setVisibility(View.GONE);
                switch (this.fragment.error.mCode) {
                    // Network and HTTP failures share one message asking the user to check the
                    // connection.
                    case AIIMAGE_NETWORK_ERROR:
                    case AIIMAGE_HTTP_ERROR:
                        Toast.makeText(this.fragment.context, "Network error, \nplease check the network", Toast.LENGTH_SHORT).show();
                        return;
                    case AIIMAGE_SERVER_ERROR:
                        // 1006: no face found in the chosen picture
                        if (this.fragment.error.mRefCode == 1006) {
                            Toast.makeText(this.fragment.context, "No face find,\nplease choose another pic", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            Toast.makeText(this.fragment.context, "The server is busy,\nplease try later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    // Any other code falls back to the busy-server message.
                    default:
                        Toast.makeText(this.fragment.context, "The server is busy,\nplease try later", Toast.LENGTH_SHORT).show();
                        return;
                }
            }
        }
    }

    public ServerErrorToaster(PelmeZoFragment pelmeZoFragment) {
        this.fragment = pelmeZoFragment;
    }
}
