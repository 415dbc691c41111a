/*
 * Animates a left-to-right wipe of a second bitmap over a first one, as a Drawable that also
 * offers media player style controls. RenderTask runs on one shared background thread. It composes
 * each frame into a fresh bitmap and swaps it into mBuffer under the drawable's lock, then posts a
 * message to InvalidationHandler on the main thread. That handler calls invalidateSelf, which
 * redraws and calls scheduleNextRender to queue the next RenderTask about 100 ms later. The loop
 * continues only while mIsRunning is set, so start() must be called; the constructor renders just
 * one frame.
 */
package com.bramerel.suit.effecter.view.card;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.widget.MediaController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CEffectDrawable extends Drawable implements Animatable, MediaController.MediaPlayerControl {
    /**
     * Holds the frame replaced by the latest swap; draw() recycles it only after the newer buffer
     * has been drawn.
     */
    public Bitmap mBufferPre;
    public volatile boolean mIsRunning = false;
    /**
     * Uptime in milliseconds when the next frame is due; Long.MIN_VALUE means no frame is pending,
     * and scheduleNextRender then does nothing.
     */
    public long mNextFrameRenderTime = Long.MIN_VALUE;

    private final Rect mDstRect = new Rect(); // used to specify dest in drawBitmap
    public final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    private ColorStateList mTint;

    private PorterDuffColorFilter mTintFilter;
    private PorterDuff.Mode mTintMode;
    private EffectDrawableBitmap effectDrawableBitmap;
    /**
     * Always true, so RenderTask never schedules itself and each next frame is queued from
     * invalidateSelf instead.
     */
    public final boolean mIsRenderingTriggeredOnDraw = true;
    public ScheduledFuture<?> mRenderTaskSchedule;
    /**
     * Shared single-thread executor from GifRenderingExecutor, so the frames of every instance
     * render one after another.
     */
    public ScheduledThreadPoolExecutor mExecutor;
    public Bitmap bitmap1, bitmap2, mBuffer;
    private Rect mSrcRect;
    public InvalidationHandler mInvalidationHandler;
    private int mScaledWidth;
    private int mScaledHeight;
    private final RenderTask mRenderTask;
    private long beginTime;
    public interface EffectDrawableBitmap {
        Bitmap[] getBitmap();
    }


    /**
     * With a null provider it returns before the executor, handler and buffer exist, and draw()
     * then paints nothing. If loading fails in the inner try, the buffer stays null, but doWork
     * still runs and asks the provider again. That first frame is rendered on the calling thread.
     */
    public CEffectDrawable(EffectDrawableBitmap effectDrawableBitmap) {
        mRenderTask = new RenderTask(this);
        this.effectDrawableBitmap = effectDrawableBitmap;
        if (effectDrawableBitmap == null) {
            return;
        }
        try {
            mExecutor = GifRenderingExecutor.getInstance();
            try {
                // bitmaps[0] is the base image and bitmaps[1] the image wiped over it; buffer and
                // intrinsic size come from the first.
                Bitmap[] bitmaps = effectDrawableBitmap.getBitmap();
                bitmap1 = bitmaps[0];
                bitmap2 = bitmaps[1];
                mBuffer = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
                mSrcRect = new Rect(0, 0, mBuffer.getWidth(), mBuffer.getHeight());
                mScaledWidth = mBuffer.getWidth();
                mScaledHeight = mBuffer.getHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mInvalidationHandler = new InvalidationHandler(this);

            mRenderTask.doWork();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelPendingRenderTask() {
        if (mRenderTaskSchedule != null) {
            // cancel(false) does not interrupt a frame that is already rendering, so it still
            // finishes and may post one more invalidation.
            mRenderTaskSchedule.cancel(false);
        }
        //为了防止任务以及发送msg了，这里要remove掉
        this.mInvalidationHandler.removeMessages(InvalidationHandler.MSG_TYPE_INVALIDATION);
    }

    private void scheduleNextRender() {
        if (mIsRunning && mNextFrameRenderTime != Long.MIN_VALUE) {
            // A due time already in the past gives delay 0, so the time 0 set by startAnimation
            // renders at once.
            final long delay = Math.max(0, mNextFrameRenderTime - SystemClock.uptimeMillis());
            // Clearing the due time means several invalidateSelf calls before the next frame queue
            // it only once.
            mNextFrameRenderTime = Long.MIN_VALUE;
            mExecutor.remove(mRenderTask);
            mRenderTaskSchedule = mExecutor.schedule(mRenderTask, delay, TimeUnit.MILLISECONDS);
        }
    }

    private void shutdown() {
        mIsRunning = false;
        this.mInvalidationHandler.removeMessages(InvalidationHandler.MSG_TYPE_INVALIDATION);
    }

    private PorterDuffColorFilter updateTintFilter(ColorStateList tint, PorterDuff.Mode tintMode) {
        if (tint == null || tintMode == null) {
            return null;
        }
        // The color is looked up for the current drawable state, and falls back to transparent.
        final int color = tint.getColorForState(getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }

    /**
     * Holds the drawable's lock, so RenderTask cannot swap the buffers while a frame is drawn and
     * the previous one recycled. Draws nothing without a buffer (recycled, or loading failed).
     */
    @Override
    public synchronized void draw(@NonNull Canvas canvas) {
        if (mBuffer == null) {
            return;
        }
        boolean clearColorFilter;
        // The tint applies only while no explicit color filter is set, and it is removed after
        // drawing so it never stays on the paint.
        if (mTintFilter != null && mPaint.getColorFilter() == null) {
            mPaint.setColorFilter(mTintFilter);
            clearColorFilter = true;
        } else {
            clearColorFilter = false;
        }
        canvas.drawBitmap(mBuffer, mSrcRect, mDstRect, mPaint);
        if (clearColorFilter) {
            mPaint.setColorFilter(null);
        }
        //回收上一帧的Bitmap
        try {
            if (mBufferPre != null && !mBufferPre.isRecycled()) {
                mBufferPre.recycle();
                mBufferPre = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void invalidateSelf() {
        // Besides the redraw, each invalidation, including those from the setters below, queues
        // the next frame when the animation runs and a due time is set.
        super.invalidateSelf();
        scheduleNextRender();
    }

    public boolean isRecycled() {
        //合成后的bitmap或原图是否被回收
        if ((mBuffer != null && mBuffer.isRecycled()) || (bitmap1 != null && bitmap1.isRecycled())
                || (bitmap2 != null && bitmap2.isRecycled())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
        if (mTint != null && mTintMode != null) {
            // Returning true asks for a redraw with the tint recomputed for the new state.
            this.mTintFilter = updateTintFilter(mTint, mTintMode);
            return true;
        }
        return false;
    }

    public void recycle() {
        // Clearing mIsRunning first stops invalidateSelf from queuing more frames; a task that
        // still runs later finds null bitmaps and loads new ones from the provider.
        shutdown();
        cancelPendingRenderTask();

        if (mBuffer != null) {
            mBuffer.recycle();
        }
        mBuffer = null;
        if (bitmap1 != null) {
            bitmap1.recycle();
        }
        bitmap1 = null;
        if (bitmap2 != null) {
            bitmap2.recycle();
        }
        bitmap2 = null;
    }

    @Override
    public void seekTo(int position) {
        // Only the sign of position is checked; otherwise it just posts a redraw through the
        // executor.
        if (position < 0) {
            throw new IllegalArgumentException("Position is not positive");
        }
        mExecutor.execute(new SafeRunnable(this) {
            @Override
            public void doWork() {
                // Uptime 0 is in the past, so the message is handled as soon as the main thread is
                // free.
                mGifDrawable.mInvalidationHandler.sendEmptyMessageAtTime(InvalidationHandler.MSG_TYPE_INVALIDATION, 0);
            }
        });
    }


    @Deprecated
    @Override
    public void setDither(boolean dither) {
        mPaint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        mPaint.setFilterBitmap(filter);
        invalidateSelf();
    }

    @Override
    public void setTintList(ColorStateList tint) {
        mTint = tint;
        mTintFilter = updateTintFilter(mTint, mTintMode);
        invalidateSelf();
    }

    @Override
    public void setTintMode(@NonNull PorterDuff.Mode tintMode) {
        mTintMode = tintMode;
        mTintFilter = updateTintFilter(mTint, mTintMode);
        invalidateSelf();
    }

    @Override
    public void start() {
        // Checking and setting under the lock means concurrent calls start the loop only once.
        synchronized (this) {
            if (mIsRunning) {
                return;
            }
            mIsRunning = true;
        }
        // Resetting beginTime restarts the wipe at progress 0.
        beginTime = SystemClock.uptimeMillis();
        startAnimation(0);
    }

    public void startAnimation(long startPos) {
        // startPos is not read. Time 0 makes scheduleNextRender queue a frame with no delay once
        // the handler calls invalidateSelf.
        mNextFrameRenderTime = 0;
        mInvalidationHandler.sendEmptyMessageAtTime(InvalidationHandler.MSG_TYPE_INVALIDATION, 0);
    }

    @Override
    public void stop() {
        synchronized (this) {
            if (!mIsRunning) {
                return;
            }
            mIsRunning = false;
        }
        // Removes a queued frame and any waiting invalidation; a frame that is already rendering
        // still completes.
        cancelPendingRenderTask();
    }


    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        // getNumberOfFrames is fixed at 10, so seeking is always reported as possible.
        return getNumberOfFrames() > 1;
    }

    @Override
    public boolean canSeekForward() {
        return getNumberOfFrames() > 1;
    }

    @Override
    public int getAlpha() {
        return mPaint.getAlpha();
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 100;
    }

    @Override
    public ColorFilter getColorFilter() {
        return mPaint.getColorFilter();
    }

    @Override
    public int getCurrentPosition() {
        return 10;
    }

    @Override
    public int getDuration() {
        // RenderTask takes elapsed time modulo this value, so the wipe repeats every 4500 ms.
        return 4500;
    }

    @Override
    public int getIntrinsicHeight() {
        return mScaledHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return mScaledWidth;
    }

    public int getNumberOfFrames() {
        return 10;
    }

    @Override
    public int getOpacity() {
        // Opaque only when the buffer has no alpha channel and the paint is fully opaque; with no
        // buffer it is translucent.
        return mBuffer != null && !mBuffer.hasAlpha() && mPaint.getAlpha() >= 255
                ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }

    @NonNull
    public final Paint getPaint() {
        return mPaint;
    }

    @Override
    public boolean isPlaying() {
        return mIsRunning;
    }

    @Override
    public boolean isRunning() {
        return mIsRunning;
    }

    @Override
    public boolean isStateful() {
        return super.isStateful() || (mTint != null && mTint.isStateful());
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // The whole buffer, given by mSrcRect, is scaled into these bounds when drawn.
        mDstRect.set(bounds);
    }

    @Override
    public void pause() {
        stop();
    }

    public void reset() {
        // start runs on the render thread and has no effect if the animation is already running.
        mExecutor.execute(new SafeRunnable(this) {
            @Override
            public void doWork() {
                CEffectDrawable.this.start();
            }
        });
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart);
    }


    /**
     * Delivers invalidations on the main looper, because invalidateSelf reaches the host view and
     * must run on the UI thread. The weak reference lets a drawable with pending messages be
     * collected, after which its messages are ignored.
     */
    public static class InvalidationHandler extends Handler {
        public static final int MSG_TYPE_INVALIDATION = -1;

        private final WeakReference<CEffectDrawable> mDrawableRef;

        public InvalidationHandler(CEffectDrawable drawable) {
            super(Looper.getMainLooper());
            mDrawableRef = new WeakReference<>(drawable);
        }

        @Override
        public void handleMessage(Message msg) {
            CEffectDrawable drawable = mDrawableRef.get();
            if (drawable == null) {
                return;
            }

            switch (msg.what) {
                case MSG_TYPE_INVALIDATION:
                    drawable.invalidateSelf();
                    break;
            }
        }
    }

    public abstract static class SafeRunnable implements Runnable {
        public final CEffectDrawable mGifDrawable;

        public SafeRunnable(CEffectDrawable drawable) {
            this.mGifDrawable = drawable;
        }

        @Override
        public final void run() {
            // Any throwable goes to the default uncaught-exception handler and is then rethrown.
            // RenderTask catches everything itself, so this path serves the tasks in seekTo and
            // reset.
            try {
                doWork();
            } catch (Throwable e) {
                final Thread.UncaughtExceptionHandler eh = Thread.getDefaultUncaughtExceptionHandler();
                if (eh != null) {
                    eh.uncaughtException(Thread.currentThread(), e);
                }
                throw e;
            }
        }

        public abstract void doWork();
    }

    public static class RenderTask extends SafeRunnable {

        public RenderTask(CEffectDrawable drawable) {
            super(drawable);
        }

        @Override
        public void doWork() {
            try {
                long now = SystemClock.uptimeMillis();
                if (mGifDrawable.beginTime <= 0) {
                    mGifDrawable.beginTime = now;
                }
                // Elapsed time is folded into the getDuration() period, so 5000 ms elapsed gives
                // timeFromBegin 500.
                float timeFromBegin = (now - mGifDrawable.beginTime) % mGifDrawable.getDuration();
                // 前500ms为0，3000ms之后为1，中间按进度展开
                float progress = 1f;
                // Progress is 0 while no time has passed and during the first 500 ms of each
                // period.
                if ((now - mGifDrawable.beginTime) > 0 && !(0 <= timeFromBegin && timeFromBegin < 500)) {
                    if (!(timeFromBegin > 3000)) {
                        // cycle is 4500 - 500 - 1500 = 2500. At timeFromBegin 1000, fraction is
                        // 500 / 2500 = 0.2 and progress 0.4; from 1750, where fraction reaches
                        // 0.5, progress stays 1.
                        float cycle = mGifDrawable.getDuration() - 500 - 1500;
                        float sinceStart = timeFromBegin - 500;
                        float fraction;
                        if (sinceStart > 0) {
                            fraction = sinceStart % cycle / cycle;
                        } else {
                            fraction = 0;
                        }
                        if (fraction <= 0.01f) {
                            fraction = 0.01f;
                        }
                        if (fraction >= 0 && fraction < 0.5f) {
                            progress = fraction * 2;
                        }
                    }
                } else {
                    progress = 0;
                }
                //只要有一个bitmap被回收了 就重新合成
                if (mGifDrawable.bitmap1 == null || mGifDrawable.bitmap1.isRecycled()
                        || (mGifDrawable.bitmap2 == null || mGifDrawable.bitmap2.isRecycled())) {
                    Bitmap[] bitmaps = mGifDrawable.effectDrawableBitmap.getBitmap();
                    // With fewer than two bitmaps the task ends without setting
                    // mNextFrameRenderTime, so no further frame is queued until startAnimation
                    // sets a time.
                    if (bitmaps.length >= 2) {
                        mGifDrawable.bitmap1 = bitmaps[0];
                        mGifDrawable.bitmap2 = bitmaps[1];
                    } else {
                        return;
                    }
                    //按新的bitmap重建缓冲区
                    mGifDrawable.mBuffer = Bitmap.createBitmap(mGifDrawable.bitmap1.getWidth(), mGifDrawable.bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
                    mGifDrawable.mSrcRect = new Rect(0, 0, mGifDrawable.mBuffer.getWidth(), mGifDrawable.mBuffer.getHeight());
                    mGifDrawable.mScaledWidth = mGifDrawable.mBuffer.getWidth();
                    mGifDrawable.mScaledHeight = mGifDrawable.mBuffer.getHeight();
                }
                // Each frame is drawn into a new bitmap, so the buffer that draw() may be showing
                // is never written to.
                final Bitmap target = Bitmap.createBitmap(mGifDrawable.bitmap1.getWidth(), mGifDrawable.bitmap1.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(target);
                canvas.drawBitmap(mGifDrawable.bitmap1, 0, 0, null);
                //按进度叠加第二张图的左侧部分
                if (progress > 0) {
                    try {
                        // Crops the left progress share of the second image: 0.4 of a 1000 px wide
                        // image is 400 px. The 0.01 floor gives a progress of at least 0.02, but
                        // an image narrower than 50 px still crops to width 0. createBitmap then
                        // throws, and only the base image is drawn.
                        Bitmap bitmapA = Bitmap.createBitmap(mGifDrawable.bitmap2, 0, 0, (int) (mGifDrawable.bitmap2.getWidth() * (progress)), (int) (mGifDrawable.bitmap2.getHeight()));
                        canvas.drawBitmap(bitmapA, 0, 0, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // The old buffer is handed to draw for recycling rather than recycled here,
                // because the main thread may still be drawing it. The swap takes draw's lock.
                synchronized (mGifDrawable) {
                    mGifDrawable.mBufferPre = mGifDrawable.mBuffer;
                    mGifDrawable.mBuffer = target;
                }
                // The next frame is due about 100 ms after this one finished, which sets the frame
                // rate.
                mGifDrawable.mNextFrameRenderTime = SystemClock.uptimeMillis() + 100;
                if (mGifDrawable.isVisible() && mGifDrawable.mIsRunning) {
                    if (!mGifDrawable.mIsRenderingTriggeredOnDraw) {
                        mGifDrawable.scheduleNextRender();
                    }
                }
                // Posting only when no message is waiting keeps invalidations from piling up; the
                // main thread's invalidateSelf then queues the next frame.
                if (mGifDrawable.isVisible() && !mGifDrawable.mInvalidationHandler.hasMessages(InvalidationHandler.MSG_TYPE_INVALIDATION)) {
                    mGifDrawable.mInvalidationHandler.sendEmptyMessageAtTime(InvalidationHandler.MSG_TYPE_INVALIDATION, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure stops the loop: with no due time and mIsRunning cleared,
                // scheduleNextRender does nothing until start is called again.
                mGifDrawable.mNextFrameRenderTime = Long.MIN_VALUE;
                mGifDrawable.mIsRunning = false;
            } catch (Throwable t) {
                t.printStackTrace();
                mGifDrawable.mNextFrameRenderTime = Long.MIN_VALUE;
                mGifDrawable.mIsRunning = false;
            }

        }
    }

    /**
     * This is used to back {@link GifRenderingExecutor} instance
     * with some laziness and some thread safety
     */
    public static final class GifRenderingExecutor extends ScheduledThreadPoolExecutor {

        public static final class InstanceHolder {
            private static final GifRenderingExecutor INSTANCE = new GifRenderingExecutor();

            private InstanceHolder() {
            }
        }

        private GifRenderingExecutor() {
            // One core thread keeps the frames of all drawables in order; any task the executor
            // rejects is dropped silently instead of throwing.
            super(1, new ThreadPoolExecutor.DiscardPolicy());
        }

        public static GifRenderingExecutor getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
