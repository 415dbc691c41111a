/*
 * Holds several encoded images as a list of byte arrays and decodes them to Bitmaps on request,
 * one by index or all at once, tagging itself as a multi-image result.
 */
package org.cyvirix.aiimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;

public class AIResultImages extends AIResult {
    private ArrayList<byte[]> images;

    public AIResultImages() {
        this.resultType = AIResultType.AI_RESULT_TYPE_IMAGES;
    }

    public Bitmap getBitmap(int i) {
        // An index past the end gives null, so with 3 images i = 3 returns null; a negative index
        // is not caught here and reaches ArrayList.get, which throws.
        if (i >= this.images.size()) {
            return null;
        }
        byte[] bytes = this.images.get(i);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Decodes every entry in list order into a list presized to the image count; entries whose
     * bytes cannot be decoded come out as null from BitmapFactory.
     */
    public ArrayList<Bitmap> getBitmaps() {
        ArrayList<Bitmap> arrayList = new ArrayList<>(this.images.size());
        Iterator<byte[]> it = this.images.iterator();
        while (it.hasNext()) {
            byte[] bytes = it.next();
            arrayList.add(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
        return arrayList;
    }

    @Override // org.cyvirix.aiimage.AIResult, java.lang.Object
    @NonNull
    public String toString() {
        StringBuilder builder = new StringBuilder("AIResultImages [resultType=");
        builder.append(this.resultType);
        builder.append(", images count: ");
        // Only the count is printed, not the bytes, and images must be non-null for this call.
        builder.append(this.images.size());
        builder.append("]");
        return builder.toString();
    }

    public AIResultImages(ArrayList<byte[]> images) {
        this.resultType = AIResultType.AI_RESULT_TYPE_IMAGES;
        this.images = images;
    }

    public ArrayList<byte[]> getImages() {
        return this.images;
    }

    public void setImages(ArrayList<byte[]> images) {
        this.images = images;
    }
}
