/*
 * Self-contained promo card that inflates rec_int_ad and, when its button is tapped, opens the
 * Play Store details page for the package held in pkgName; show, hide and isShowing only toggle
 * the view's own visibility.
 */
package com.bramerel.suit.effecter.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.FrameLayout;

import com.bramerel.suit.effecter.R;

public class ViewRecIntAd extends FrameLayout {

    private Context mContext;
    /**
     * Public so callers can point the button at another package; it is read at click time, so a
     * change before the tap takes effect.
     */
    public String pkgName = "photo.photoeditor.snappycamera.prettymakeup";

    public ViewRecIntAd(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ViewRecIntAd(@NonNull Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ViewRecIntAd(@NonNull Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.rec_int_ad, this, true);
        findViewById(R.id.btn_click).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Any failure to start the activity, such as no app handling the URL, is
                    // swallowed, so the tap does nothing.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+pkgName)));
                }
                catch (Exception ignored){

                }
            }
        });
    }

    public void show() {
        setVisibility(VISIBLE);
    }
    /**
     * Consumes the back press whenever the card is visible but does not hide it, so the caller
     * must call hide() itself.
     */
    public boolean backPressed(){
        if (isShowing()){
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
}
