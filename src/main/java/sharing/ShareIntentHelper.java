/*
 * Builds one ACTION_SEND intent carrying the image Uri and any text, then starts it either aimed
 * at the given package or wrapped in the system chooser. A failure to start is turned into a log
 * line and a short toast.
 */
package sharing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * Shares an image through ACTION_SEND: to one app when a package is given, else through the
 * system chooser.
 */
public final class ShareIntentHelper {

    public static void shareImage(Activity activity, String packageName, String tag, String text, Uri image) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, image);
        // Null or empty text adds no EXTRA_TEXT.
        if (!TextUtils.isEmpty(text)) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            if (packageName == null) {
                activity.startActivity(Intent.createChooser(send, null));
            } else {
                activity.startActivity(send.setPackage(packageName));
            }
        } catch (Exception e) {
            // Reached, for example, when the named package is not installed and startActivity
            // throws.
            Log.w(tag, "no app to share to", e);
            Toast.makeText(activity, "The app is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
