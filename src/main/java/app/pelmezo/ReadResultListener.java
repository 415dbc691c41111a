/*
 * Receives the outcome of reading a cached result for one material. A successful read appends the
 * bitmap to the view model's current list and reposts it; when that list held two entries,
 * refreshPreview then caches and trims the third. A failed read falls back to ApplyMaterialTask on
 * the UI thread, as if nothing were cached.
 */
package app.pelmezo;

import android.graphics.Bitmap;

import com.bramerel.editor.toonplay.cartoonphoto.instalook.beans.AIEffectBeanMaterial;
import com.bramerel.suit.effecter.tasks.PicReadProcess;

import java.util.List;

public final class ReadResultListener implements PicReadProcess.ReadListener {
    public final InstaLookResultFragment fragment;
    public final AIEffectBeanMaterial material;

    public ReadResultListener(InstaLookResultFragment fragment, AIEffectBeanMaterial material) {
        this.fragment = fragment;
        this.material = material;
    }

    @Override
    public void onReadSuc(Bitmap bitmap) {
        fragment.isProcessing = false;
        // The list is changed in place and then reposted, so observers see the same object with
        // one more entry.
        List<Bitmap>values=fragment.viewModel.aiResults.getValue();
        values.add(bitmap);
        fragment.viewModel.aiResults.postValue(values);
    }

    @Override
    public void onReadFail(Exception e) {
        e.printStackTrace();
        // The flag is cleared before the fallback so that the published template, not a stale
        // processing state, drives the next run.
        fragment.isProcessing = false;
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ApplyMaterialTask(fragment, material));
        }
    }
}
