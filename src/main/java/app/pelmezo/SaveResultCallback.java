package app.pelmezo;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import saver.ImageSaveCallback;

/**
 * Hands a saved result to the host with its effect type and whether it carries the watermark.
 */
public final class SaveResultCallback implements ImageSaveCallback {
    public final InstaLookResultFragment fragment;

    public SaveResultCallback(InstaLookResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSaveDone(Uri uri) {
        if (fragment.callback != null) {
            fragment.callback.onUriResult(uri, fragment.material.getAi_type(), fragment.binding.actionIcon.getVisibility() == View.VISIBLE);
        }
    }

    @Override
    public void onSavingException(Exception e) {
        if (fragment.appContext != null) {
            Toast.makeText(fragment.appContext, "Save failed", Toast.LENGTH_SHORT).show();
        }
    }
}
