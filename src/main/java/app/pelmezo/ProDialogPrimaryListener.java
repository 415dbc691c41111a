package app.pelmezo;

import android.view.View;

/**
 * The leave dialog's primary button: leaves the effect screen.
 */
public final class ProDialogPrimaryListener implements View.OnClickListener {
    public final InstaLookResultFragment fragment;

    public ProDialogPrimaryListener(InstaLookResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.binding.normalBackInclude.panel.setVisibility(View.GONE);
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
