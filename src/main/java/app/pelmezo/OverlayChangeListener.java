/*
 * Registered as the overlay view's change listener; it keeps the fragment but overrides no
 * callback.
 */
package app.pelmezo;

import cropcallback.OverlayViewChangeListener;

public final class OverlayChangeListener implements OverlayViewChangeListener {
	public final PelmeZoFragment fragment;

	public OverlayChangeListener(PelmeZoFragment fragment) {
        this.fragment = fragment;
    }
}
