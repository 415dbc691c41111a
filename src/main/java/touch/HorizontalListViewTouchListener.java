/*
 * Routes touch events for a view to the gesture detector of a HorizontalListView.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

import org.obvivex.sysutillib.ui.HorizontalListView;

public final class HorizontalListViewTouchListener implements View.OnTouchListener {
    public final HorizontalListView listView;

    public HorizontalListViewTouchListener(HorizontalListView horizontalListView) {
        this.listView = horizontalListView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning the detector's result tells Android whether the event was consumed.
        return this.listView.gestureDetector.onTouchEvent(event);
    }
}
