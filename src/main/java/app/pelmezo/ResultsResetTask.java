package app.pelmezo;

import android.view.View;

/**
 * The view model had no source image to run on: the run ends with nothing to show.
 */
public final class ResultsResetTask implements Runnable {
    public final InstaLookResultFragment fragment;

    public ResultsResetTask(InstaLookResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.isProcessing = false;
        fragment.binding.processingInclude.loadingView.setVisibility(View.GONE);
    }
}
