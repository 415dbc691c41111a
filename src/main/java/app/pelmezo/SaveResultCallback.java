package app.pelmezo;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import saver.ImageSaveCallback;

/**
 * Hands a saved result to the host with its effect type and whether it carries the watermark,
 * and lets the next Save tap through once this save is done or has failed.
 */
public final class SaveResultCallback implements ImageSaveCallback {
    public final InstaLookResultFragment fragment;

    public SaveResultCallback(InstaLookResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSaveDone(Uri uri) {
        fragment.isSaving = false;
        if (fragment.callback != null) {
            fragment.callback.onUriResult(uri, fragment.material.getAi_type(), fragment.binding.actionIcon.getVisibility() == View.VISIBLE);
        }
    }

    @Override
    public void onSavingException(Exception e) {
        fragment.isSaving = false;
        if (fragment.appContext != null) {
            Toast.makeText(fragment.appContext, "Save failed", Toast.LENGTH_SHORT).show();
        }
    }
}
