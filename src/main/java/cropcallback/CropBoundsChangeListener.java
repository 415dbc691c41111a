package cropcallback;

/**
 * Told by a crop image view when its frame ratio changes, so an overlay can draw the same frame.
 */
public interface CropBoundsChangeListener {

    void onCropAspectRatioChanged(float ratio);
}
