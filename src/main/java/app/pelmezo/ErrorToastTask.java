/*
 * Shows at most one toast for the error the fragment last recorded, and nothing when neither
 * errorCode nor errorResult is set or there is no context. A recorded error code takes precedence
 * over an error result and always gets the busy message. For an error result, network and HTTP
 * codes get the network message. A server error with ref code 1006 gets its own message, and every
 * other case falls back to the busy message.
 */
package app.pelmezo;

import android.widget.Toast;

public final class ErrorToastTask implements Runnable {
    public final InstaLookResultFragment fragment;

    public ErrorToastTask(InstaLookResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.appContext != null) {
            if (fragment.errorCode != null) {
                Toast.makeText(fragment.appContext, "The server is busy,please try later", Toast.LENGTH_SHORT).show();
            } else if (fragment.errorResult != null) {
                switch (fragment.errorResult.mCode) {
                    case AIIMAGE_SERVER_ERROR:
                        // Any other ref code under a server error, like a code not listed in the
                        // switch, ends on the same busy message as the default branch.
                        if (fragment.errorResult.mRefCode == 1006) {
                            Toast.makeText(fragment.appContext, "No face find,please choose another pic", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(fragment.appContext, "The server is busy,please try later", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case AIIMAGE_NETWORK_ERROR:
                    case AIIMAGE_HTTP_ERROR:
                        Toast.makeText(fragment.appContext, "NetWork error, please check the network", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(fragment.appContext, "The server is busy,please try later", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }
}
