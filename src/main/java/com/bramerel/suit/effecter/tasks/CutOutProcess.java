/*
 * Sends a downscaled copy of the source bitmap to a cut-out server and turns the returned score
 * map into a full-size alpha mask for the listener. startProcess builds the request through
 * getRequestParam and scaleBitmap and posts it with CutOkHttpUtils. The response callback decodes
 * the score map and widens it with processMaskToBmp by the same scale that shrank the source.
 * setSrcBitmap must be called before startProcess. maskBitmap holds the latest mask across runs
 * and is recycled when a newer one replaces it.
 */
package com.bramerel.suit.effecter.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bramerel.suit.effecter.interfaces.CutOutResultListener;
import com.bramerel.suit.effecter.resource.CutItem;
import com.bramerel.suit.effecter.utils.CutOkHttpUtils;
import com.bramerel.suit.effecter.utils.CutPasteUtils;
import com.bramerel.suit.effecter.utils.CutRsaUtils;
import com.bramerel.suit.effecter.utils.EffectUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

import gpufilter.MaskSmoothingFilter;

public class CutOutProcess {
    private Context mContext;
    private String requestUrl;
    private Bitmap srcBitmap;
    /**
     * Divides the source size for upload and multiplies the returned mask back up, so the mask
     * width × mScale must equal the source width exactly, and likewise for height.
     */
    private int mScale;
    private CutOutResultListener mCutOutResultListener;
    /**
     * The mask last given to onCutSuc; it stays valid until a later successful conversion replaces
     * and recycles it.
     */
    private Bitmap maskBitmap;

    /**
     * The scale must be 1, 2 or 3; other values fail in processMaskToBmp.
     */
    public CutOutProcess(Context context, String requestUrl, int scale) {
        this.mContext = context;
        this.requestUrl = requestUrl;
        this.mScale = scale;
    }

    /**
     * Returns null if the source cannot be scaled or anything throws. startProcess then sends
     * nothing and calls neither listener method.
     */
    private Map<String, String> getRequestParam() {
        try {
            JSONObject json = new JSONObject();
            json.put("data", "app.box.com");
            json.put("pkg", mContext.getPackageName());
            // The timestamp is in whole seconds.
            json.put("ts", System.currentTimeMillis() / 1000);
            // The JSON text is encrypted by CutRsaUtils with the embedded key and sent as the data
            // field.
            String b64Code = CutRsaUtils.encrypt(json.toString(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAto4URLiN/OkTVcD1XNF8\nZ7Guj0TP6ZhsWb3qr9ycv6ZG4ZUI/781SmzKqJLYlb2xAXJj+6wqkiqwLWE/VYlI\n+42G3o466iZt2KCfu/ce+OAeJYbAcFUzkZFGnH+VorZ63YMWx6SHIpJHKYsFdCcg\nwcbPlXkOL37/f9VrzcD1DJAMPAFn7kMRWbWKqCzQskJzi3KyJmcnydbuP8bvXs4/\nYSKqTg0kH12aWZbeNVTGhNli7raOONeN4LTYcgaihER1Rkp0a1gb86bfoco2c3IA\njPp8D9NMeR8t7IRoy70Fhn9H2oJZ3o6RSMCiaSNokK+XYyxTUbdZfxwdy8l9P2CB\n1QIDAQAB");
            Map<String, String> map = new HashMap<String, String>();
            map.put("data", b64Code);
            Bitmap scaleBitmap = scaleBitmap();
            if(scaleBitmap != null) {
                // The image is sent as the CutPasteUtils.bitmap2String form of the scaled copy,
                // not of the full source.
                map.put("img", CutPasteUtils.bitmap2String(scaleBitmap));
            }else{
                return null;
            }
            return map;
        } catch (Exception e) {

        }
        return null;
    }

    public void startProcess() {
        Map<String, String> params = getRequestParam();
        if(params != null) {
            CutOkHttpUtils.postAsync(requestUrl, params, 10, new CutOkHttpUtils.ResponseCallback() {
                @Override
                public void onFailure(Request request, Exception e) {
                    if(mCutOutResultListener != null){
                        mCutOutResultListener.onCutFail(e.getMessage());
                    }
                }

                @Override
                public void onResponse(String response) {
                    try {
                        com.alibaba.fastjson.JSONObject resultJson = JSON.parseObject(response);
                        if(resultJson.containsKey("status")){
                            int status = resultJson.getIntValue("status");
                            // Only status 200 goes on; any other status, a missing status, a null
                            // item or an empty score map reports "json exception".
                            if(status == 200){
                                String data = resultJson.getString("data");
                                CutItem cutItem = JSON.parseObject(data,CutItem.class);
                                if(cutItem != null){
                                    String scoreMap = cutItem.getScoremap();
                                    if (!TextUtils.isEmpty(scoreMap)) {
                                        Bitmap mask = CutPasteUtils.string2Bitmap(scoreMap);
                                        if (mask != null && !mask.isRecycled()) {
                                            // processMaskToBmp recycles mask itself on a size
                                            // mismatch and returns mask itself at scale 1; the
                                            // checks after it rely on both.
                                            Bitmap sampMaskBitmap = processMaskToBmp(srcBitmap, mask, mScale);
                                            if (sampMaskBitmap != null && !sampMaskBitmap.isRecycled()) {
                                                // The old mask is recycled only once a new one
                                                // exists; a failed conversion drops it unrecycled,
                                                // since the listener may still hold it.
                                                if (maskBitmap != null && !maskBitmap.isRecycled()) {
                                                    maskBitmap.recycle();
                                                }
                                                maskBitmap = sampMaskBitmap;
                                            } else {
                                                maskBitmap = null;
                                            }
                                        }
                                        // Frees the decoded mask unless it became maskBitmap, as
                                        // happens at scale 1.
                                        if (mask != null && !mask.isRecycled() && mask != maskBitmap) {
                                            mask.recycle();
                                        }
                                        // After a failed conversion there is no mask, and the
                                        // empty rect reports a failure.
                                        Rect rect = EffectUtils.getMaskRect(maskBitmap);
                                        // Example: a mask rect from (10, 20) to (60, 80) gives 50
                                        // × 60 = 3000 and succeeds; any area up to 100, such as 10
                                        // × 10, reports "bitmap no person".
                                        int area = (rect.right - rect.left) * (rect.bottom - rect.top);
                                        if (area > 100) {
                                            if(mCutOutResultListener != null){
                                                mCutOutResultListener.onCutSuc(maskBitmap);
                                            }
                                        }else{
                                            if(mCutOutResultListener != null){
                                                mCutOutResultListener.onCutFail("bitmap no person");
                                            }
                                        }
                                    }else {
                                        if(mCutOutResultListener != null){
                                            mCutOutResultListener.onCutFail("json exception");
                                        }
                                    }
                                }else{
                                    if(mCutOutResultListener != null){
                                        mCutOutResultListener.onCutFail("json exception");
                                    }
                                }

                            }else{
                                if(mCutOutResultListener != null){
                                    mCutOutResultListener.onCutFail("json exception");
                                }
                            }
                        }else{
                            if(mCutOutResultListener != null){
                                mCutOutResultListener.onCutFail("json exception");
                            }
                        }
                    }catch (Exception e){
                        if(mCutOutResultListener != null){
                            mCutOutResultListener.onCutFail(e.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * Widens a mask of the downscaled size into a full-size bitmap whose alpha holds the mask's
     * low byte and whose colour is white. An exception, including one for an unsupported ratio, is
     * printed, and the method returns whatever bmp holds at that point, which is null before any
     * bitmap was built.
     */
    private Bitmap processMaskToBmp(Bitmap srcBmp, Bitmap mask, int ratio) {
        Bitmap bmp = null;
        try {
            int scaleWidth = mask.getWidth();
            int scaleHeight = mask.getHeight();
            // Example: a source 1081 pixels wide at scale 2 was uploaded 540 wide, and 540 × 2 =
            // 1080 ≠ 1081, so the mask is rejected.
            if (scaleWidth * ratio != srcBmp.getWidth() || scaleHeight * ratio != srcBmp.getHeight()) {
                mask.recycle();
                return null;
            }
            int size = scaleWidth * scaleHeight;
            int[] pixels = new int[size];
            mask.getPixels(pixels, 0, scaleWidth, 0, 0, scaleWidth, scaleHeight);

            // Masks no larger than 256 on both sides go through smoothing; larger ones are
            // block-copied without it.
            boolean bmpScaleLow = true;
            if (scaleWidth > 256 || scaleHeight > 256) {
                bmpScaleLow = false;
            }
            int suitWidth = srcBmp.getWidth();
            int suitHeight = srcBmp.getHeight();
            int suitSize = suitWidth * suitHeight;
            int[] suitPixels = new int[suitSize];
            if (ratio == 1) {
                for (int i = 0; i < size; i++) {
                    // At scale 1 the mask bitmap is rewritten in place: its low byte moves to
                    // alpha and RGB becomes white.
                    int value = pixels[i] & 0xff;
                    value = value << 24;
                    value = value | 0xffffff;
                    pixels[i] = value;
                }
                mask.setPixels(pixels, 0, scaleWidth, 0, 0, scaleWidth, scaleHeight);
                return mask;
            } else if (bmpScaleLow) {
                int[] bigSuitPixels = null;
                try {
                    bigSuitPixels = new int[suitSize];
                } catch (Exception e) {
                    e.printStackTrace();
                    return bmp;
                }

                if (ratio == 2) {
                    for (int i = 0; i < size; i++) {
                        // Each mask pixel fills a 2 × 2 block. For a 200-wide mask in a 400-wide
                        // source, i = 201 is x 1, y 1, and writes offsets 802, 803, 1202 and 1203.
                        int y = i / scaleWidth;
                        int x = i % scaleWidth;
                        int value = pixels[i] & 0xff;
                        int srcValue = 0xff000000;
                        // The byte is copied into R, G and B of an opaque pixel, so the smoothing
                        // filter gets a grey image rather than an alpha mask.
                        value = value + (value << 8) + (value << 16);
                        value = srcValue | value;

                        int yPosi = y * 2;
                        int xPosi = x * 2;
                        int offset = yPosi * suitWidth + xPosi;
                        bigSuitPixels[offset] = value;
                        bigSuitPixels[offset + suitWidth] = value;
                        offset += 1;
                        bigSuitPixels[offset] = value;
                        bigSuitPixels[offset + suitWidth] = value;
                    }
                } else if (ratio == 3) {
                    for (int i = 0; i < size; i++) {
                        int x = i % scaleWidth;
                        int y = i / scaleWidth;
                        int value = pixels[i] & 0xff;
                        int srcValue = 0xff000000;
                        value = value + (value << 8) + (value << 16);
                        value = srcValue | value;

                        int yPosi = y * 3;
                        int xPosi = x * 3;
                        // Same as scale 2 but with a 3 × 3 block: rows at offset, offset + width
                        // and offset + 2 × width, with three columns in each.
                        int offset = yPosi * suitWidth + xPosi;
                        bigSuitPixels[offset] = value;
                        bigSuitPixels[offset + suitWidth] = value;
                        bigSuitPixels[offset + 2 * suitWidth] = value;
                        offset += 1;
                        bigSuitPixels[offset] = value;
                        bigSuitPixels[offset + suitWidth] = value;
                        bigSuitPixels[offset + 2 * suitWidth] = value;
                        offset += 1;
                        bigSuitPixels[offset] = value;
                        bigSuitPixels[offset + suitWidth] = value;
                        bigSuitPixels[offset + 2 * suitWidth] = value;
                    }
                } else {
                    throw (new Exception("Not Support"));
                }

                try {
                    bmp = Bitmap.createBitmap(suitWidth, suitHeight, Bitmap.Config.ARGB_8888);
                    bmp.setPixels(bigSuitPixels, 0, suitWidth, 0, 0, suitWidth, suitHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                    return bmp;
                }

                // Smooth the upscaled mask, then map it to alpha
                Bitmap filteredBmp = new MaskSmoothingFilter().apply(bmp);
                // The filtered pixels overwrite the block-copied ones, and only their low byte is
                // read below.
                filteredBmp.getPixels(bigSuitPixels, 0, suitWidth, 0, 0, suitWidth, suitHeight);
                // Thresholds the smoothed low byte: 150 and above is opaque and below 90 is
                // transparent. Values between are stretched linearly; 120 becomes (30 / 60) × 256
                // = 128.
                for (int i = 0; i < suitSize; i++) {
                    int value = bigSuitPixels[i];
                    int alphaValue = value & 0xff;
                    if (alphaValue >= 150) {
                        alphaValue = 255;
                    } else if (alphaValue < 90) {
                        alphaValue = 0;
                    } else {
                        alphaValue = alphaValue - 90;
                        // The stretched value stays below 255: the largest in-between input, 149,
                        // gives (59 / 60) × 256 = 251.
                        alphaValue = (int) (alphaValue / 60.0f * 256);
                    }
                    alphaValue = alphaValue << 24;
                    value = alphaValue | 0xffffff;
                    suitPixels[i] = value;
                }
                filteredBmp.recycle();
            } else {
                if (ratio == 2) {
                    for (int i = 0; i < size; i++) {
                        int x = i % scaleWidth;
                        int y = i / scaleWidth;
                        int value = pixels[i] & 0xff;
                        int srcValue = 0xffffff;
                        // Large masks skip smoothing; the low byte goes straight to alpha with
                        // white RGB, as at scale 1.
                        value = value << 24;
                        value = srcValue | value;

                        int yPosi = y * 2;
                        int xPosi = x * 2;
                        int offset = yPosi * suitWidth + xPosi;
                        suitPixels[offset] = value;
                        suitPixels[offset + suitWidth] = value;
                        offset += 1;
                        suitPixels[offset] = value;
                        suitPixels[offset + suitWidth] = value;
                    }
                } else if (ratio == 3) {
                    for (int i = 0; i < size; i++) {
                        int value = pixels[i] & 0xff;
                        int srcValue = 0xffffff;
                        value = value << 24;
                        value = srcValue | value;

                        int x = i % scaleWidth;
                        int y = i / scaleWidth;
                        int yPosi = y * 3;
                        int xPosi = x * 3;
                        int offset = yPosi * suitWidth + xPosi;
                        suitPixels[offset] = value;
                        suitPixels[offset + suitWidth] = value;
                        suitPixels[offset + 2 * suitWidth] = value;
                        offset += 1;
                        suitPixels[offset] = value;
                        suitPixels[offset + suitWidth] = value;
                        suitPixels[offset + 2 * suitWidth] = value;
                        offset += 1;
                        suitPixels[offset] = value;
                        suitPixels[offset + suitWidth] = value;
                        suitPixels[offset + 2 * suitWidth] = value;
                    }
                } else {
                    throw (new Exception("Not Support"));
                }
            }

            // On the smoothing path bmp already exists and is refilled with the thresholded
            // pixels; on the large-mask path it is created here.
            if (bmp == null || bmp.isRecycled()) {
                bmp = Bitmap.createBitmap(suitWidth, suitHeight, Bitmap.Config.ARGB_8888);
            }
            bmp.setPixels(suitPixels, 0, suitWidth, 0, 0, suitWidth, suitHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Integer division drops any remainder: 1080 × 1921 at scale 2 gives 540 × 960, and the lost
     * row later fails the size check in processMaskToBmp. A scale of 0 or a null source throws and
     * yields null.
     */
    private Bitmap scaleBitmap(){
        try{
            int dstWidth = srcBitmap.getWidth() / mScale;
            int dstHeight = srcBitmap.getHeight() / mScale;
            Bitmap scaleBitmap = Bitmap.createBitmap(dstWidth,dstHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaleBitmap);
            canvas.drawBitmap(srcBitmap,
                    new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight()),
                    new Rect(0, 0, dstWidth, dstHeight), null);
            return scaleBitmap;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Read both when the request is built and when the response is converted, so replacing it
     * between the two changes the size check.
     */
    public void setSrcBitmap(Bitmap bitmap) {
        this.srcBitmap = bitmap;
    }

    public void setCutOutResultListener(CutOutResultListener cutOutResultListener) {
        this.mCutOutResultListener = cutOutResultListener;
    }
}
