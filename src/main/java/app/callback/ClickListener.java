package app.callback;

import android.view.View;

/**
 * A binding's click listener: reports its source id back to the binding.
 */
public final class ClickListener implements View.OnClickListener {

    public final Listener listener;
    public final int sourceId;

    public ClickListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.handleClick(sourceId);
    }

    public interface Listener {
        void handleClick(int sourceId);
    }
}
