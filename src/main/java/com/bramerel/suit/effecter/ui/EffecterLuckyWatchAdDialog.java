/*
 * A full-size view used as an in-place dialog that shows an effect's preview image; showing and
 * hiding only change its visibility. Both of its buttons go through onBackPressed, so either one
 * tells ILuckyWarchDialog to close and hides the view.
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

public class EffecterLuckyWatchAdDialog extends FrameLayout {
    private Context mContext;
    private ILuckyWarchDialog iWarchDialog;

    public EffecterLuckyWatchAdDialog(@NonNull Context context, ILuckyWarchDialog iWarchDialog) {
        super(context);
        this.mContext = context;
        this.iWarchDialog = iWarchDialog;
        init();
    }


    public interface ILuckyWarchDialog {
        void watchClick();

        void close();
    }

    private ImageView unlock_content;

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_ad_dialog2, this, true);
        findViewById(R.id.btn_videoad_close2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        unlock_content= findViewById(R.id.img_watchviedo_main2);
        findViewById(R.id.btn_apply2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
    /**
     * Glide loads the resource's image URL into the preview center-cropped and at high priority,
     * without a fade, caching both the source and the resized result on disk.
     */
    public void setUnlockRes(CutRes res){
        RequestOptions options = new RequestOptions().centerCrop()
                .priority( Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext)
                .load(res.getImgUrl())
                .apply(options)
                .into(unlock_content);

    }


    /**
     * Closes and returns true only while showing; when already hidden it returns false and the
     * listener is not called.
     */
    public boolean onBackPressed() {
        if (isShowing()) {
            if (iWarchDialog != null)
                iWarchDialog.close();
            hide();
            return true;
        }
        return false;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
