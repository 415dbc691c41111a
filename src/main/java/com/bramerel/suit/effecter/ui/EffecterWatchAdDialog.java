/*
 * A full-window overlay, rather than a real dialog, that shows a preview image and forwards its
 * close and apply buttons to an IWarchDialog callback. The overlay counts as "showing" whenever
 * this view itself is VISIBLE. A separate loading view inside it is toggled with showLoadingAd and
 * hideLoadingAd, and show() always clears it. The close button goes through onBackPressed, so
 * close() on the callback is reported only while the overlay is visible.
 */
package com.bramerel.suit.effecter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.CutRes;

public class EffecterWatchAdDialog extends FrameLayout {
    private View loadingAdView;
    private ImageView unlock_content;
    private Context mContext;
    private IWarchDialog iWarchDialog;
    /**
     * The callback may be null, and every place that uses it checks for null first.
     */
    public EffecterWatchAdDialog(@NonNull Context context,IWarchDialog iWarchDialog) {
        super(context);
        this.mContext = context;
        this.iWarchDialog = iWarchDialog;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing attachToRoot as true makes the layout's children children of this FrameLayout,
        // which is why the findViewById calls below work on this view.
        inflater.inflate(com.bramerel.suit.effecter.R.layout.view_video_ad_dialog, this, true);
        findViewById(R.id.btn_videoad_close1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean result is ignored here; if the overlay is already hidden, the tap
                // does nothing.
                onBackPressed();
            }
        });

        unlock_content = findViewById(R.id.img_watchviedo_main);

        findViewById(R.id.btn_apply).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iWarchDialog!=null){
                    iWarchDialog.watchClick();
                }

            }
        });

        loadingAdView = findViewById(R.id.ly_videoprocess_view);
        // The loading view starts hidden so that only showLoadingAd makes it appear.
        loadingAdView.setVisibility(GONE);
    }

    /**
     * Returns true only when the back press was consumed, which means the overlay was visible,
     * close() was sent to the callback and the overlay was hidden. Returns false otherwise, so the
     * caller can handle back itself.
     */
    public boolean onBackPressed() {
        if (isShowing()) {
            if(iWarchDialog!=null){
                iWarchDialog.close();
            }
            hide();
            return true;
        }
        return false;
    }

    /**
     * cutRes must be non-null. The image is center-cropped, loaded at high priority with no
     * crossfade, and DiskCacheStrategy.ALL keeps both the source and the transformed image in
     * Glide's disk cache.
     */
    public void setUnlockRes(CutRes cutRes) {
        RequestOptions options = new RequestOptions().centerCrop()
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(cutRes.getImgUrl()).apply(options).into(unlock_content);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Hiding the loading view on every show keeps a reopened overlay from showing a leftover
        // loading state.
        loadingAdView.setVisibility(GONE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void hideLoadingAd() {
        loadingAdView.setVisibility(GONE);
    }

    public boolean isLoadingAdShowing() {
        return loadingAdView.getVisibility() == VISIBLE;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void showLoadingAd() {
        loadingAdView.setVisibility(VISIBLE);
    }

    public interface IWarchDialog {
        void close();

        void watchClick();
    }
}
