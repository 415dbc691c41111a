package org.obvivex.photoselector;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.editor.toonplay.cartoonphoto.R;

/**
 * Picks one photo with the system picker, which opens once on start and again from the screen's
 * button. The chosen photo reaches {@link #onPhotoSelected}; without {@link #customHandling} it also
 * goes back to the caller as this screen's result.
 */
public abstract class PhotoSelectorActivity extends AppCompatActivity {

    private static final int REQUEST_PICK = 4101;

    /** True when the subclass handles the picked photo itself. */
    public boolean customHandling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selector);
        findViewById(R.id.photo_selector_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.photo_selector_open).setOnClickListener(v -> requestGallery());
        if (savedInstanceState == null) {
            requestGallery();
        }
    }

    /** Opens the system picker; subclasses gate this behind their permission check. */
    public void requestGallery() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            onCancelSelect();
            return;
        }
        Uri uri = data.getData();
        onPhotoSelected(uri);
        if (!customHandling) {
            setResult(RESULT_OK, new Intent().setData(uri));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackClick();
        super.onBackPressed();
    }

    public abstract void onPhotoSelected(Uri uri);

    /** A photo from a camera capture, null when it could not be stored; this picker offers none. */
    public void onCaptureResult(Uri uri) {
    }

    /** A photo given as a file path. */
    public void onPathSelected(String path) {
    }

    /** The picker closed without a photo; the screen stays for another try. */
    public void onCancelSelect() {
    }

    public void onBackClick() {
    }
}
