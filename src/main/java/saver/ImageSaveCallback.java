package saver;

import android.net.Uri;

/** Result of ImageSaver.save, on the main thread. */
public interface ImageSaveCallback {
    void onSaveDone(Uri uri);

    void onSavingException(Exception exception);
}
