package app.pelmezo;

import android.view.View;

/**
 * The leave dialog's secondary button: stays on the result.
 */
public final class ProDialogSecondaryListener implements View.OnClickListener {
    public final InstaLookResultFragment fragment;

    public ProDialogSecondaryListener(InstaLookResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.binding.normalBackInclude.panel.setVisibility(View.GONE);
    }
}
