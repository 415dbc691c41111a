package app.lookshare;

import android.net.Uri;
import android.widget.Toast;

import com.bramerel.editor.toonplay.cartoonphoto.instalook.LookShareActivity;

import saver.ImageSaveCallback;

/**
 * The share screen's image saved again without the watermark: from now on it shares that one.
 */
public final class SaveResultListener implements ImageSaveCallback {
    public final LookShareActivity activity;

    public SaveResultListener(LookShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaveDone(Uri uri) {
        activity.imageUri = uri;
        activity.hasTag = false;
    }

    @Override
    public void onSavingException(Exception e) {
        Toast.makeText(activity, "Save failed", Toast.LENGTH_SHORT).show();
    }
}
