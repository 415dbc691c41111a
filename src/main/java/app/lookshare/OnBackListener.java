package app.lookshare;

/**
 * A screen part that handles the back key itself.
 */
public interface OnBackListener {
    void onBack();
}
