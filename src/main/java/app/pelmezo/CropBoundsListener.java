package app.pelmezo;

import cropcallback.CropBoundsChangeListener;

/**
 * Keeps the fragment's overlay frame on the crop image view's ratio.
 */
public final class CropBoundsListener implements CropBoundsChangeListener {
	public final PelmeZoFragment fragment;

	public CropBoundsListener(PelmeZoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCropAspectRatioChanged(float ratio) {
		fragment.binding.overlayView.setTargetAspectRatio(ratio);
	}
}
