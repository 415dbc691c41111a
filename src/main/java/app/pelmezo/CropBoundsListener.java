package app.pelmezo;

import cropcallback.CropBoundsChangeListener;

/**
 * Keeps a reference to the fragment; this class overrides no callbacks.
 */
public final class CropBoundsListener implements CropBoundsChangeListener {
	public final PelmeZoFragment fragment;

	public CropBoundsListener(PelmeZoFragment fragment) {
		this.fragment = fragment;
	}
}
