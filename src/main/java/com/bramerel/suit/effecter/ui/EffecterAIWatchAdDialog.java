/*
 * A full-size view used as an in-place dialog for watching an ad to unlock content; showing and
 * hiding only change its visibility. The watch button reports to IWarchDialog.watchClick and
 * leaves the view open. The close button goes through onBackPressed, which logs, closes and hides.
 */
package com.bramerel.suit.effecter.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import android.widget.FrameLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.suit.effecter.R;

public class EffecterAIWatchAdDialog extends FrameLayout {

    private Context mContext;
    private IWarchDialog iWarchDialog;
    private ImageView unlock_content;

    public EffecterAIWatchAdDialog(@NonNull Context context, IWarchDialog iWarchDialog) {
        super(context);
        this.mContext = context;
        this.iWarchDialog = iWarchDialog;
        init();
    }


    public interface IWarchDialog {
        void watchClick();

        void close();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_watch_ad, this, true);
        findViewById(R.id.eftter_watch_ad_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        unlock_content = findViewById(R.id.unlock_content);
        findViewById(R.id.btn_watch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                if (iWarchDialog != null)
                    iWarchDialog.watchClick();

            }
        });

    }

    public void setSaveUnlockBitmap(final Bitmap bitmap) {
        // Null or recycled bitmaps are skipped, since a recycled bitmap cannot be drawn; the
        // previous image stays.
        if (bitmap != null && !bitmap.isRecycled()) {
            unlock_content.setImageBitmap(bitmap);
        }

    }


    /**
     * Returns true only when the view was showing, after logging the event, telling the listener
     * to close and hiding it, so a host can consume the back key on that result.
     */
    public boolean onBackPressed() {
        if (isShowing()) {
            FirebaseAnalytics.getInstance(mContext).logEvent("cuteffect_adwatch_click_nonet", null);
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
