/*
 * Supplies a checked-change listener that does nothing when a compound button toggles.
 */
package app.ui;

import android.widget.CompoundButton;

public final class NoOpCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {}
}
