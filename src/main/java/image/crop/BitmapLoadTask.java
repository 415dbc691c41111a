/*
 * Runs on the crop executor, reads all inputs from the shared CropState, decodes a bitmap no
 * larger than targetSize and posts the result through state.handler. For uris it first works out a
 * rotation: EXIF orientation for file uris, and for content uris the MediaStore orientation
 * column, falling back to EXIF on the path from the DATA column. Each loader decodes twice, once
 * for bounds only and once with a sample size from BitmapDecoder.decodeSampled, then passes the
 * bitmap to BitmapScaler.rotateAndScale. Failures inside the loaders are caught and yield a null
 * bitmap, which is still posted.
 */
package image.crop;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * Decodes the bitmap off the main thread, corrects rotation, then posts to {@link CropState#listener}.
 */
public final class BitmapLoadTask implements Runnable {

    public final CropState state;

    public BitmapLoadTask(CropState state) {
        this.state = state;
    }

    @Override
    public void run() {
        final Bitmap result;
        // sourceType picks the source: 2 decodes the bundled resource, and any other value decodes
        // the uri.
        if (state.sourceType == 2) {
            result = loadFromResources(state.context, state.targetSize);
        } else {
            result = loadFromUri(state.context, state.uri, state.targetSize);
        }
        // Posting runs the listener on the thread whose Looper the CropState handler was bound to
        // when it was created; the listener is read when the post runs, not when it is queued.
        state.handler.post(new Runnable() {
            @Override
            public void run() {
                CropFinishListener listener = state.listener;
                if (listener != null) {
                    listener.onBitmapCropFinish(result);
                }
            }
        });
    }

    /** Decodes resource 0 (used when {@code sourceType == 2}). */
    private static Bitmap loadFromResources(Context ctx, int targetSize) {
        Resources resources = ctx.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: BitmapFactory fills options.outWidth and outHeight for decodeSampled
        // without allocating pixels.
        options.inJustDecodeBounds = true;

        Bitmap result = null;
        Bitmap tmp = BitmapFactory.decodeResource(resources, 0, options);
        if (tmp != null && !tmp.isRecycled()) {
            tmp.recycle();
        }
        try {
            // The raw resource is opened again for the real decode; the options already carry the
            // size that sets the sample size.
            InputStream ins = ctx.getResources().openRawResource(0);
            Bitmap inBitmap = BitmapDecoder.decodeSampled(ins, options, targetSize, targetSize);
            ins.close();
            // Rotation 0 makes rotateAndScale skip rotation, so only downscaling applies here.
            result = BitmapScaler.rotateAndScale(inBitmap, 0, targetSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static Bitmap loadFromUri(Context context, Uri uri, int targetSize) {
        // -1 stands for an unknown orientation; rotateAndScale treats it like 0 and does not
        // rotate.
        int rotationDegrees = -1;
        // uri must not be null: this call sits outside every try block, so a null uri ends run
        // before anything is posted.
        final String uriScheme = uri.getScheme();

        if (uriScheme != null) {
            if (uriScheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
                try {
                    ExifInterface exifInterface = new ExifInterface(uri.getPath());
                    float outerRotation = BitmapDecoder.exifToDegrees(
                        exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1));
                    rotationDegrees = (int) outerRotation;
                } catch (Exception e) {
                }
            } else if (uriScheme.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {
                // The EXIF data of the file path is only read when reading the orientation column fails
                boolean readDataColumn = false;
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(
                        uri,
                        new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
                        null,
                        null,
                        null);
                } catch (SQLiteException e) {
                    // orientation stays unknown
                } catch (Exception e) {
                    // A SQLiteException is caught first and leaves the rotation unknown without
                    // the DATA fallback; any other query failure turns the fallback on.
                    readDataColumn = true;
                }
                if (cursor != null) {
                    boolean hasRow = false;
                    int orientation = -1;
                    try {
                        // An empty cursor leaves hasRow false, keeps the rotation at -1 and does
                        // not trigger the fallback.
                        hasRow = cursor.moveToFirst();
                        if (hasRow) {
                            orientation = cursor.getInt(0);
                        }
                    } catch (Exception e) {
                        hasRow = false;
                        readDataColumn = true;
                    }
                    try {
                        cursor.close();
                        if (hasRow) {
                            // The MediaStore orientation column is already in degrees, so it is
                            // used without conversion, and only once the cursor has closed
                            // cleanly.
                            rotationDegrees = orientation;
                        }
                    } catch (Exception e) {
                        readDataColumn = true;
                    }
                }
                if (readDataColumn) {
                    try {
                        String[] projection = {MediaStore.Images.Media.DATA};
                        Cursor cv = context.getContentResolver().query(uri, projection, null, null, null);
                        // The path stays empty when no DATA row is found; any exception from
                        // reading EXIF is swallowed and the rotation keeps its current value.
                        String imagePath = "";
                        if (cv != null && cv.moveToFirst()) {
                            int column_index = cv.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            imagePath = cv.getString(column_index);
                        }
                        if (cv != null) {
                            cv.close();
                        }
                        ExifInterface exifInterface = new ExifInterface(imagePath);
                        float outerRotation = BitmapDecoder.exifToDegrees(
                            exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1));
                        rotationDegrees = (int) outerRotation;
                    } catch (Exception e) {
                    }
                }
            }
        }

        Bitmap result = null;
        try {
            // The first stream is consumed by the bounds-only decode, so a second stream is opened
            // for the real decode.
            InputStream ins = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(ins, null, options);
            ins.close();
            ins = context.getContentResolver().openInputStream(uri);
            Bitmap decoded = BitmapDecoder.decodeSampled(ins, options, targetSize, targetSize);
            ins.close();
            // Gets the rotation worked out above; if decoding failed, the exception lands in the
            // catch below and the result stays null.
            result = BitmapScaler.rotateAndScale(decoded, rotationDegrees, targetSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
