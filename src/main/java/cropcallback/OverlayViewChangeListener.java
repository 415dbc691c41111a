package cropcallback;

/**
 * The owner of an overlay view. The frame only follows the image view's ratio and is never dragged,
 * so nothing is reported to it.
 */
public interface OverlayViewChangeListener {
}
