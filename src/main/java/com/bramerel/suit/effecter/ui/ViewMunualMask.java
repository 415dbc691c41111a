/*
 * A full-screen editor where the user paints (add) or erases (sub) a mask over a source bitmap
 * inside a SplashContainerView, previews the result, undoes or redoes strokes and sets the brush
 * width with a SeekBar. The constructor inflates and wires everything. setBitmap then selects add
 * mode and loads the bitmaps. The active tool is kept as the selected flag on three toolbar
 * buttons, which resetBottomButtonPressState clears together. The back button reports a null mask.
 * OK reports the result only if its mask rect is larger than 100 px², and both paths then detach
 * this view and release the container.
 */
package com.bramerel.suit.effecter.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.utils.EffectUtils;
import com.bramerel.suit.effecter.utils.TouchGoneImageView;
import com.bramerel.suit.effecter.view.SplashContainerView;
import com.bramerel.suit.effecter.view.SplashView;

import util.ScreenUtils;

public class ViewMunualMask extends FrameLayout {
    public Bitmap srcBitmap = null;
    public Bitmap maskBitmap = null;
    public View addView;
    public SplashContainerView splashContainer;
    public View subView;
    public View showView;
    public View redoView;
    public View unDoView;
    private ViewGroup manualParent;
    private Context mContext;
    private OnMaskChangeListener maskChangeListener;
    private TouchGoneImageView gestureHintPrompt;
    private SeekBar seekBar;
    /**
     * Height, in pixels, given to the paint container's layout params and passed to setSrcBitmap.
     */
    private int containerHeight;

    private TouchGoneImageView errorPrompt;

    public ViewMunualMask(@NonNull Context context) {
        super(context);
        this.mContext = context;
        // For example, a 2000 px tall screen at density 3 gives 2000 - 245 * 3 = 1265 px.
        containerHeight = ScreenUtils.getScreenHeight(mContext) - ScreenUtils.dp2px(mContext, 245);
        initView();
    }

    /**
     * Returns early when add is already selected, so repeated taps neither log again nor reset the
     * tool state.
     */
    private void addClick() {
        if (addView.isSelected()) {
            return;
        }

        FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_manual_click", null);

        resetBottomButtonPressState();
        if (splashContainer != null) {
            splashContainer.setAddMode(true);
            splashContainer.showPaintBrushCircle();
        }
        addView.setSelected(true);
        adjustReUnVisibility(true);
    }

    /**
     * Slides the undo/redo row (manualParent) 48 dp and fades it, over 200 ms. The animation runs
     * only when the requested state differs from the current one, so repeated calls just set the
     * visibility again.
     */
    private void adjustReUnVisibility(boolean visibility) {
        if (manualParent != null) {
            int h = ScreenUtils.dp2px(mContext, 48);
            AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation translateAnimation = null;
            AlphaAnimation alphaAnimation = null;
            if (visibility && manualParent.getVisibility() != VISIBLE) {
                // TranslateAnimation takes (fromX, toX, fromY, toY), so the row rises from 48 dp
                // below into place.
                translateAnimation = new TranslateAnimation(0, 0, h, 0);
                alphaAnimation = new AlphaAnimation(0, 1);
            } else if (!visibility && manualParent.getVisibility() == VISIBLE) {
                translateAnimation = new TranslateAnimation(0, 0, 0, h);
                alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            }
            // Both animations are always created together, so checking one is enough to know a
            // change is needed.
            if (alphaAnimation != null) {
                animationSet.addAnimation(translateAnimation);
                animationSet.addAnimation(alphaAnimation);
                animationSet.setDuration(200);
                manualParent.startAnimation(animationSet);
            }

            manualParent.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    private void dispose() {
        if (splashContainer != null) {
            splashContainer.release(false);
        }
    }

    private void handleTempData() {
        if (splashContainer != null) {
            splashContainer.restoreData();
        }
    }

    /**
     * The stroke width is progress + 20, so the default progress 66 gives a width of 86. The brush
     * circle is shown while the user drags and hidden on release.
     */
    private void initPaintBrush() {
        // This line uses splashContainer without a null check, so initSplashView must run first.
        splashContainer.setPaintBrushStyle(4);
        seekBar = findViewById(R.id.adjust_brush_width_seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (splashContainer != null) {
                    splashContainer.setStrokeWidth(progress + 20);
                    splashContainer.showPaintBrushCircle();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (splashContainer != null) {
                    splashContainer.hidePaintBrushCircle();
                }
            }
        });
        // setProgress fires onProgressChanged when the value changes, which sets the width and
        // shows the circle. The hide below removes that circle again so the setup does not leave
        // it on screen.
        seekBar.setProgress(66);
        if (splashContainer != null) {
            splashContainer.hidePaintBrushCircle();
        }
    }

    /**
     * The undo and redo buttons use their selected flag to show availability: the container's
     * state listener sets it to the current enable state.
     */
    private void initSplashView() {
        splashContainer = findViewById(R.id.adjust_color_splash_view);
        redoView = findViewById(R.id.s_redo);
        unDoView = findViewById(R.id.cut_btn_undo);
        unDoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (splashContainer != null) {
                    splashContainer.undoPaint();
                }
            }
        });
        redoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (splashContainer != null) {
                    splashContainer.redoPaint();
                }
            }
        });

        splashContainer.setMoveMode(false);
        // The layout params are changed in place before the first layout pass, sizing the
        // container to the screen width by containerHeight.
        splashContainer.getLayoutParams().width = ScreenUtils.getScreenWidth(mContext);
        splashContainer.getLayoutParams().height = containerHeight;
        splashContainer.setPaintBrushStyle(4);
        splashContainer.setControlEnableListener(new SplashView.SplashControlStateListener() {
            @Override
            public void onResetStateChanged(boolean enable) {
            }

            @Override
            public void onPositionStateChanged(boolean isCurrentMoveMode) {
            }

            @Override
            public void onUnDoStateChanged(boolean enable) {
                if (unDoView != null)
                    unDoView.setSelected(enable);
            }

            @Override
            public void onReDoStateChanged(boolean enable) {
                if (redoView != null)
                    redoView.setSelected(enable);
            }

            @Override
            public void onProcessFinish() {
            }
        });


    }

    /**
     * Cancelling reports a null mask with isChanged(); a listener keeps the mask it had on null.
     * The listener runs before removal and release, so splashContainer is still usable inside it.
     */
    private void onBackClick() {
        FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_cut_back", null);
        if (maskChangeListener != null) {
            maskChangeListener.onMaskChanged(null, splashContainer.isChanged());
        }
        // If the view is already detached, the removal is skipped but the container is still
        // released.
        ViewGroup parentView = (ViewGroup) getParent();
        if (parentView != null) {
            parentView.removeView(this);
        }
        dispose();
    }

    /**
     * Accepts the edit only when the area of the rect that EffectUtils.getMaskRect returns for the
     * result is over 100. A 10x10 rect (100) is rejected and an 11x10 rect (110) is accepted. On
     * rejection the editor stays open and shows the animated prompt and the toast.
     */
    private void onSureClick() {
        Bitmap result = splashContainer.getResultBitmap();
        Rect rect = EffectUtils.getMaskRect(result);
        int area = (rect.right - rect.left) * (rect.bottom - rect.top);
        if (area > 100) {
            if (maskChangeListener != null) {
                // The listener runs before removal and release, matching onBackClick, so
                // splashContainer is still usable inside it.
                maskChangeListener.onMaskChanged(result, splashContainer.isChanged());
            }
            ViewGroup parentView = (ViewGroup) getParent();
            if (parentView != null) {
                parentView.removeView(this);
            }
            dispose();
        } else {
            showPrompt();
            showNoneMaskToast();
        }
    }

    /**
     * Turns on result-preview mode and hides the undo/redo row. The reset that follows turns move
     * mode off, hides the brush circle and clears all three tool buttons before show is marked
     * selected.
     */
    private void showClick() {
        if (showView.isSelected()) {
            return;
        }

        FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_becut_click", null);

        if (splashContainer != null) {
            splashContainer.setShowResultMode(true);
        }
        resetBottomButtonPressState();
        showView.setSelected(true);
        adjustReUnVisibility(false);
    }

    private void showGestureHint() {
        // The "ShowPrompt_Gesture_1" flag in the "SplashCfg" preferences makes the hint a one-time
        // event: the first call stores 1 with a synchronous commit and shows the hint, and every
        // later call does nothing.
        int pc = mContext.getSharedPreferences("SplashCfg", Context.MODE_PRIVATE).getInt("ShowPrompt_Gesture_1", 0);
        if (pc == 0) {
            SharedPreferences.Editor editor = mContext.getSharedPreferences("SplashCfg", Context.MODE_PRIVATE).edit();
            editor.putInt("ShowPrompt_Gesture_1", 1);
            editor.commit();
            if (gestureHintPrompt == null)
                gestureHintPrompt = findViewById(R.id.gesture_hint);
            gestureHintPrompt.setImageResource(R.drawable.icon_gesture_hint);
            gestureHintPrompt.setVisibility(VISIBLE);
        }
    }

    private void showNoneMaskToast() {
        View v = findViewById(R.id.toast_none);
        v.setVisibility(VISIBLE);

        // A no-argument Handler posts to the current thread's looper, so the toast is hidden 1500
        // ms later on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View v = findViewById(R.id.toast_none);
                v.setVisibility(GONE);
            }
        }, 1500);
    }

    /**
     * Places the prompt image with padding. left centres a 130 dp-wide image, and top is the
     * screen width minus 162 dp. At 1080 px width and density 3, left = (1080 - 390) / 2 = 345 and
     * top = 1080 - 486 = 594. When the prompt is touched away, it chains to the one-time gesture
     * hint.
     */
    private void showPrompt() {

        if (errorPrompt == null)
            errorPrompt = findViewById(R.id.adjust_prompt_imageview);
        int top = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dp2px(mContext, 162);
        int left = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dp2px(mContext, 130)) / 2;
        errorPrompt.setPadding(left, top, 0, 0);

        errorPrompt.setITouchGone(new TouchGoneImageView.ITouchGone() {
            @Override
            public void gone() {
                showGestureHint();
            }
        });

        errorPrompt.setImageResource(R.drawable.cut_splash_prompt_icon);
        errorPrompt.setVisibility(VISIBLE);

        // Moves from x 100 to x -100 while moving down 100 px. With 5 repeats in REVERSE mode it
        // plays 6 passes that alternate direction, and fillAfter keeps the final frame.
        TranslateAnimation animation = new TranslateAnimation(100.f, -100.f, 0, 100);
        animation.setDuration(1000);
        animation.setRepeatCount(5);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);
        errorPrompt.startAnimation(animation);
    }

    /**
     * This mirrors addClick but puts the container in erase mode; a repeated tap on an already
     * selected eraser is ignored.
     */
    private void subClick() {
        if (subView.isSelected()) {
            return;
        }

        FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_eraser_click", null);

        resetBottomButtonPressState();
        if (splashContainer != null) {
            splashContainer.setAddMode(false);
            splashContainer.showPaintBrushCircle();
        }
        subView.setSelected(true);
        adjustReUnVisibility(true);
    }

    /**
     * The three tool buttons are looked up here. This must happen before
     * resetBottomButtonPressState or addClick, which dereference them without null checks.
     */
    public void initToolBar() {
        addView = findViewById(R.id.adjust_add_linear);
        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addClick();
            }
        });
        subView = findViewById(R.id.adjust_splash_sub_Linear);
        subView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                subClick();
            }
        });
        showView = findViewById(R.id.adjust_splash_show_cut);
        showView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showClick();
            }
        });
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_munual_mask, this, true);
        findViewById(R.id.top_back_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });

        findViewById(R.id.top_ok_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onSureClick();
            }
        });

        // The order matters. initSplashView sets splashContainer, which initToolBar and
        // initPaintBrush need, and the toolbar must exist before any tool click. showPrompt then
        // runs once at startup.
        manualParent = findViewById(R.id.manual_p);
        initSplashView();
        initToolBar();
        initPaintBrush();
        showPrompt();
    }

    public void resetBottomButtonPressState() {
        // splashContainer is used here without a null check, unlike most other uses.
        splashContainer.setMoveMode(false);
        splashContainer.hidePaintBrushCircle();
        addView.setSelected(false);
        subView.setSelected(false);
        showView.setSelected(false);
    }

    /**
     * addClick selects add mode first (it returns early if add is already selected), then
     * restoreData runs on the container before the new bitmaps are loaded at containerHeight. The
     * circle that addClick showed is hidden again at the end.
     */
    public void setBitmap(Bitmap srcBitmap, Bitmap maskBitmap) {
        this.srcBitmap = srcBitmap;
        this.maskBitmap = maskBitmap;
        addClick();
        handleTempData();
        if (splashContainer != null) {
            splashContainer.setSrcBitmap(this.srcBitmap, this.maskBitmap, containerHeight);
            splashContainer.hidePaintBrushCircle();
        }
    }

    public void setOnMaskChangeListener(OnMaskChangeListener onMaskChangeListener) {
        this.maskChangeListener = onMaskChangeListener;
    }

    /**
     * On cancel the mask is null. isChange always comes from the container's isChanged, whether
     * the edit is cancelled or accepted.
     */
    public interface OnMaskChangeListener {
        void onMaskChanged(Bitmap mask, boolean isChange);
    }
}
