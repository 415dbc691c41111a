/*
 * Saves a bitmap as a PNG file in the background and reports the outcome through SaveListener.
 * setData has to run before execute, because the worker reads the context, bitmap and path fields
 * only when it runs. The bitmap is compressed into memory first and then written to the path in
 * one call.
 */
package com.bramerel.suit.effecter.tasks;

import util.ExecutorHolder;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SavePicProcess {
    private Context mContext;
    private Bitmap mBitmap;
    private String mFullName;


    public interface SaveListener {
        void onSaveSuc(String path);

        void onSaveFail(Exception e);
    }

    private SaveListener saveListener;

    public void setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;
    }


    /**
     * Only stores the references; the file is written later, when execute runs.
     */
    public void setData(Context context, Bitmap bmp, String fullName) {
        mContext = context;
        mBitmap = bmp;
        mFullName = fullName;
    }

    /**
     * Writes the bitmap as PNG on the ExecutorHolder executor, and both listener callbacks fire on
     * that worker thread.
     */
    public void execute() {
        ExecutorHolder.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream stream = null;
                FileOutputStream fos = null;
                try {
                    stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] bs = stream.toByteArray();
                    File file = new File(mFullName);
                    fos = new FileOutputStream(file);
                    fos.write(bs, 0, bs.length);
                    fos.close();
                    stream.close();
                    // Success is reported only when the file exists after writing; otherwise
                    // neither callback fires.
                    if (new File(mFullName).exists()) {
                        if (saveListener != null) {
                            saveListener.onSaveSuc(mFullName);
                        }
                    }
                } catch (Exception ex) {
                    // An exception at any step, from compressing to writing, ends up here: the
                    // file stream is closed if it was opened, and the exception goes to
                    // onSaveFail.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {

                    }

                    if (saveListener != null) {
                        saveListener.onSaveFail(ex);
                    }
                }

            }
        });
    }

}
