/*
 * Loads an image file into a Bitmap away from the calling thread and hands it to a ReadListener;
 * setData supplies the path before execute.
 */
package com.bramerel.suit.effecter.tasks;

import util.ExecutorHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a file on the shared ExecutorHolder executor; the listener is called on that worker
 * thread.
 */
public class PicReadProcess {

    public interface ReadListener{
        void onReadSuc(Bitmap bitmap);
        void onReadFail(Exception e);
    }

    /**
     * Read when the task runs, not when execute is called.
     */
    private ReadListener readListener;
    private String mFullName;
    private Context mContext;

    public void setData(Context context, String full){
        mContext = context;
        mFullName = full;
    }

    public void execute(){
        ExecutorHolder.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // BitmapFactory.decodeFile returns null rather than throwing for a file it
                    // cannot decode, so onReadSuc can receive null; onReadFail is reached only
                    // when something throws.
                    Bitmap srcBitmap = BitmapFactory.decodeFile(mFullName);
                    if(readListener != null){
                        readListener.onReadSuc(srcBitmap);
                    }
                }catch (Exception e){
                    if(readListener != null){
                        readListener.onReadFail(e);
                    }
                }
            }
        });

    }

    public void setReadListener(ReadListener readListener){
        this.readListener = readListener;
    }
}
