/*
 * Holds one encoded image as raw bytes and decodes it to an Android Bitmap on demand, tagging
 * itself as an image result in both constructors.
 */
package org.cyvirix.aiimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

public class AIResultImage extends AIResult {
    private byte[] imageBytes;

    public AIResultImage() {
        this.resultType = AIResultType.AI_RESULT_TYPE_IMAGE;
    }

    @Override // org.cyvirix.aiimage.AIResult, java.lang.Object
    @NonNull
    public String toString() {
        StringBuilder builder = new StringBuilder("AIResultImage [resultType=");
        builder.append(this.resultType);
        builder.append("]");
        return builder.toString();
    }

    public AIResultImage(byte[] imageBytes) {
        this.resultType = AIResultType.AI_RESULT_TYPE_IMAGE;
        this.imageBytes = imageBytes;
    }

    /**
     * Decodes the whole array on every call with no caching; imageBytes must be set first, since a
     * null array fails at bytes.length, and BitmapFactory returns null for bytes it cannot decode.
     */
    public Bitmap getBitmap() {
        byte[] bytes = this.imageBytes;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public byte[] getImageBytes() {
        return this.imageBytes;
    }

    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }
}
