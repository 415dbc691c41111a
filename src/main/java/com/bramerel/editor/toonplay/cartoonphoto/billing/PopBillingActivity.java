package com.bramerel.editor.toonplay.cartoonphoto.billing;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.editor.toonplay.cartoonphoto.R;

import holder.BitmapHolder;

/**
 * The Pro page over a just-made result: the same offer, with the result shown above it.
 */
public class PopBillingActivity extends BillingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BitmapHolder.popBitmap != null && !BitmapHolder.popBitmap.isRecycled()) {
            ImageView preview = findViewById(R.id.billing_preview);
            preview.setImageBitmap(BitmapHolder.popBitmap);
            preview.setVisibility(View.VISIBLE);
        }
    }
}
