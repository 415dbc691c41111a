/*
 * Names, locates and stores the files of an image cut-out flow, and does the pixel work between
 * them. Cache names come from a path's String hashCode, with a minus sign written as "n" so a name
 * never holds a dash, and each prefix or suffix keeps one kind of file apart. The bitmap helpers
 * copy a brush's alpha onto source pixels, crop the result, find the box and center of the opaque
 * area, and blend with a mask by PorterDuff DST_IN. The rest writes bitmaps as JPEG or PNG, turns
 * them into Base64 text and back, saves and reads a mask rectangle as JSON, and deletes folders
 * recursively.
 */
package com.bramerel.suit.effecter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Base64;
import android.util.Log;

import com.bramerel.suit.effecter.R;
import com.bramerel.suit.effecter.resource.CutoutPicRect;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class CutPasteUtils {

    /**
     * Returns "ai_" plus the path's hash, and a negative hash swaps its minus sign for "n": hash
     * 42 gives "ai_42" and hash -17 gives "ai_n17". Equal paths always give equal names, but two
     * different paths can share a hash and so a name.
     */
    public static String getOriName(String path) {
        int pathHash = path.hashCode();
        String fileDir = "ai_" + pathHash;
        if(pathHash < 0) {
            String split = pathHash + "";
            fileDir = "ai_n" + split.substring(1);
        }
        return fileDir;
    }

    /**
     * Same scheme as getOriName with the prefix "src_", so hash -5 gives "src_n5".
     */
    public static String getSrcName(String path) {
        int pathHash = path.hashCode();
        String fileDir = "src_" + pathHash;
        if(pathHash < 0) {
            String split = pathHash + "";
            fileDir = "src_n" + split.substring(1);
        }
        return fileDir;
    }

    /**
     * Both AI folders sit in one "effecter_ai" folder under the app's external cache directory;
     * these methods only build the path and do not create any folder.
     */
    public static String getAICachePath(Context context) {
        return context.getExternalCacheDir().getAbsolutePath() + File.separator +
                "effecter_ai" + File.separator + "ai";
    }

    public static String getAICutCachePath(Context context) {
        return context.getExternalCacheDir().getAbsolutePath() + File.separator +
                "effecter_ai" + File.separator + "ai_cut";
    }

    /**
     * The AI id follows the hash so one image can keep several results, e.g. hash -17 with id "3"
     * gives "ai_n17_3".
     */
    public static String getAIName(String path, String AI_id) {
        int pathHash = path.hashCode();
        String fileDir = "ai_" + pathHash + "_" + AI_id;
        if(pathHash < 0) {
            String split = pathHash + "";
            fileDir = "ai_n" + split.substring(1) + "_" + AI_id;
        }
        return fileDir;
    }

    /**
     * Lowercase "mask_" with no extension; acquireMaskSaveName uses "Mask_" and ".data", so the
     * two schemes give different names for one path.
     */
    public static String getMaskName(String path) {
        int pathHash = path.hashCode();
        String fileDir = "mask_" + pathHash;
        if(pathHash < 0) {
            String split = pathHash + "";
            fileDir = "mask_n" + split.substring(1);
        }
        return fileDir;
    }

    /**
     * Same as getMaskName with the AI id appended, e.g. hash 42 and id "7" give "mask_42_7".
     */
    public static String getAIMaskName(String path, String AI_id) {
        int pathHash = path.hashCode();
        String fileDir = "mask_" + pathHash + "_" + AI_id;
        if(pathHash < 0) {
            String split = pathHash + "";
            fileDir = "mask_n" + split.substring(1) + "_" + AI_id;
        }
        return fileDir;
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of bitmap, or null when bitmap is null or recycled.
     * A usable mask keeps each source pixel with its alpha scaled by the mask pixel's alpha; a
     * null or recycled mask gives a plain copy.
     */
    public static Bitmap getForeResultBitmap(Bitmap bitmap, Bitmap maskBitmap) {
        //图片合成
        if(bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Paint mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(30);
        mPaint.setAlpha(0xff);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        if(maskBitmap == null || maskBitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, new Matrix(), mPaint);
        } else {
            // The blend runs in its own layer, so DST_IN combines the mask only with the source
            // just drawn into it; restoreToCount then merges the layer into resultBitmap.
            int layer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            mPaint.setXfermode(null);
            canvas.drawBitmap(bitmap, new Matrix(), mPaint);
            // DST_IN keeps the destination colors and multiplies their alpha by the mask's alpha,
            // so the mask's own colors never reach the result.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(maskBitmap, new Matrix(), mPaint);
            mPaint.setXfermode(null);
            canvas.restoreToCount(layer);
        }
        return resultBitmap;
    }

    /**
     * 生成cut用的mask 文件路径
     * @param context
     * @param imgPath
     * @return
     */
    public static final String acquireCacheMaskPath(Context context, String imgPath) {
        // acquireMaskCacheDir already ends with a separator, so plain concatenation with the
        // ".data" name gives a full file path.
        return acquireMaskCacheDir(context) + acquireMaskSaveName(imgPath);
    }

    /**
     * 以URL Hash 为命名 生成MaskName
     * @param url
     * @return
     */
    public static final String acquireMaskSaveName(String url) {
        // Hash -17 gives "Mask_n17.data" and hash 42 gives "Mask_42.data".
        int pathHash = url.hashCode();
        String hashPath = "Mask_" + pathHash;
        if(pathHash < 0) {
            String split = pathHash + "";
            hashPath = "Mask_n" + split.substring(1);
        }
        return hashPath + ".data";
    }

    /**
     * Shares its stem with acquireMaskSaveName but ends in ".rect", so a mask and its rectangle
     * file for one url sit side by side; configMaskRect writes to this name.
     */
    public static final String acquireMaskRectSaveName(String url) {
        int pathHash = url.hashCode();
        String hashPath = "Mask_" + pathHash;
        if(pathHash < 0) {
            String split = pathHash + "";
            hashPath = "Mask_n" + split.substring(1);
        }
        return hashPath + ".rect";
    }

    /**
     * mask 文件存储目录
     * @param context
     * @return
     */
    public static final String acquireMaskCacheDir(Context context) {
        // The path ends with a separator and nests under a folder named by the app_name string
        // resource, beside the Sticker folder.
        String cacheDir = context.getExternalFilesDir(null).getAbsolutePath();
        return cacheDir + File.separator + context.getString(R.string
                .app_name) + File.separator + "Cache" + File.separator;
    }

    /**
     * 获取 数据处理好的Mask 图
     * @param src
     * @param brushBitmap
     * @return
     */
    public static Bitmap acquireCutPasteBmp(Bitmap src, Bitmap brushBitmap) {
        // Both bitmaps must be present, not recycled and of equal size; any other input returns
        // null.
        if(null == src || src.isRecycled() || null == brushBitmap || brushBitmap.isRecycled()) {
            return null;
        }
        int w = brushBitmap.getWidth();
        int h = brushBitmap.getHeight();
        if(w != src.getWidth() || h != src.getHeight()) {
            Log.e("Test", "Size Changed!");
            return null;
        }

        //其中的元素已经是一个argb值
        int[] mask = new int[w * h];
        brushBitmap.getPixels(mask, 0, w, 0, 0, w, h);

        int[] organPixels = new int[src.getWidth() * src.getHeight()];
        src.getPixels(organPixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());

        // Keeps each source pixel's RGB and takes only the brush pixel's alpha, e.g. source
        // 0x80112233 with brush 0x40FFFFFF gives 0x40112233.
        for(int i = 0; i < mask.length; i++) {
            //combine image to orange image pixels
            int a = mask[i] & 0xff000000;

            organPixels[i] = organPixels[i] & 0xffffff;
            organPixels[i] = organPixels[i] | a;
        }

        Bitmap maskBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        maskBmp.setPixels(organPixels, 0, w, 0, 0, w, h);
        return maskBmp;
    }

    /**
     * 获取 根据传进来的Rect 处理好之后的Mask图
     * @param src
     * @param brushBitmap
     * @param maskRect
     * @return
     */
    public static Bitmap acquireCutPasteCropBmp(Bitmap src, Bitmap brushBitmap, Rect maskRect) {
        // Does the same alpha transfer as acquireCutPasteBmp, then crops to maskRect, which must
        // be non-null and lie inside the source.
        if(null == src || src.isRecycled() || null == brushBitmap || brushBitmap.isRecycled()) {
            return null;
        }
        int w = brushBitmap.getWidth();
        int h = brushBitmap.getHeight();
        if(w != src.getWidth() || h != src.getHeight()) {
            Log.e("Test", "Size Changed!");
            return null;
        }

        //其中的元素已经是一个argb值
        int[] mask = new int[w * h];
        brushBitmap.getPixels(mask, 0, w, 0, 0, w, h);

        int[] organPixels = new int[src.getWidth() * src.getHeight()];
        src.getPixels(organPixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());

        for(int i = 0; i < mask.length; i++) {
            //combine image to orange image pixels
            int a = mask[i] & 0xff000000;

            organPixels[i] = organPixels[i] & 0xffffff;
            organPixels[i] = organPixels[i] | a;
        }

        Bitmap resultBitmap = null;
        // An empty or inverted rect, such as the Rect(0, 0, 0, 0) that acquireMaskRect returns
        // when nothing is opaque, keeps the whole image uncropped.
        if(maskRect.right - maskRect.left <= 0 || maskRect.bottom - maskRect.top <= 0) {
            resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            resultBitmap.setPixels(organPixels, 0, w, 0, 0, w, h);
        } else {
            resultBitmap = Bitmap.createBitmap(maskRect.right - maskRect.left,
                    maskRect.bottom - maskRect.top, Bitmap.Config.ARGB_8888);
            // The offset is the array index of the rect's top-left pixel and the stride stays the
            // full width, so each row is read from the right place: w = 100 and rect (10, 20, 60,
            // 70) start at 20 * 100 + 10 = 2010 and copy a 50 x 50 block.
            resultBitmap.setPixels(organPixels, maskRect.top * src.getWidth() + maskRect.left,
                    w, 0, 0, resultBitmap.getWidth(), resultBitmap.getHeight());
        }
        return resultBitmap;
    }

    /**
     * 根据Alpha 生成当前点击区域的Mask区域
     * @param srcBmp
     * @return
     */
    public static Rect acquireMaskRect(Bitmap srcBmp) {
        // Null or recycled input returns Rect(0, 0, 0, 0), and so does a bitmap with no sampled
        // pixel whose alpha is above 30.
        if(srcBmp == null || srcBmp.isRecycled()) {
            return new Rect(0, 0, 0, 0);
        }
        int w = srcBmp.getWidth();
        int h = srcBmp.getHeight();
        //其中的元素已经是一个argb值
        int[] mask = new int[w * h];
        srcBmp.getPixels(mask, 0, w, 0, 0, w, h);

        int maxX = w - 1;
        int maxY = h - 1;

        int topY = 0;
        int bottomY = maxY;

        //找其中第一个有值的像素位置
        boolean stopSearchTop = false;
        // Only every second row and column is examined, and the first sampled pixel with alpha
        // above 30 sets the edge; the top and left scans visit even indices, while the bottom and
        // right scans step down from the last index.
        for(int v = 0; v < h; v += 2) {
            for(int u = 0; u < w; u += 2) {
                int pix = mask[v * w + u];
                int alpha = pix >> 24 & 0xff;
                if(alpha > 30) {
                    topY = v;
                    stopSearchTop = true;
                    break;
                }
            }
            if(stopSearchTop) {
                break;
            }
        }

        // With no hit on the top scan there is no sampled opaque pixel anywhere, so the other
        // three scans are skipped.
        if(!stopSearchTop) {
            return new Rect(0, 0, 0, 0);
        }

        boolean stopSearchBottom = false;
        for(int v = maxY; v >= 0; v -= 2) {
            for(int u = 0; u < w; u += 2) {
                int pix = mask[v * w + u];
                int alpha = pix >> 24 & 0xff;
                if(alpha > 30) {
                    bottomY = v;
                    stopSearchBottom = true;
                    break;
                }
            }
            if(stopSearchBottom) {
                break;
            }
        }

        int leftX = 0;
        int rightX = maxX;

        //找其中第一个有值的像素位置
        boolean stopSearchLeft = false;
        for(int u = 0; u < w; u += 2) {
            for(int v = 0; v < h; v += 2) {
                int pix = mask[v * w + u];
                int alpha = pix >> 24 & 0xff;
                if(alpha > 30) {
                    leftX = u;
                    stopSearchLeft = true;
                    break;
                }
            }
            if(stopSearchLeft) {
                break;
            }
        }

        if(!stopSearchLeft) {
            return new Rect(0, 0, 0, 0);
        }

        boolean stopSearchRight = false;
        for(int u = maxX; u >= 0; u -= 2) {
            for(int v = 0; v < h; v += 2) {
                int pix = mask[v * w + u];
                int alpha = pix >> 24 & 0xff;
                if(alpha > 30) {
                    rightX = u;
                    stopSearchRight = true;
                    break;
                }
            }
            if(stopSearchRight) {
                break;
            }
        }

        // Pads each side by 5 pixels and clamps to the bitmap; right and bottom stay pixel
        // indices, capped at w - 1 and h - 1. With w = 100, h = 80, opaque rows 10 to 50 and
        // columns 20 to 60, the result is Rect(15, 5, 65, 55).
        leftX = leftX - 5;
        if(leftX < 0) {
            leftX = 0;
        }
        rightX = rightX + 5;
        bottomY = bottomY + 5;
        topY = topY - 5;
        if(topY < 0) {
            topY = 0;
        }
        if(rightX >= w) {
            rightX = maxX;
        }
        if(bottomY >= h) {
            bottomY = maxY;
        }
        return new Rect(leftX, topY, rightX, bottomY);
    }

    /**
     * Uses the same sampled scans as acquireMaskRect but has no null check, so the caller must
     * pass a live bitmap. If nothing is opaque, the edges keep their starting values 0, w - 1 and
     * h - 1, and the center falls in the middle of the whole bitmap.
     */
    public static PointF acquireMaskCenter(Bitmap srcBmp) {
        int w = srcBmp.getWidth();
        int h = srcBmp.getHeight();
        //其中的元素已经是一个argb值
        int[] mask = new int[w * h];
        srcBmp.getPixels(mask, 0, w, 0, 0, w, h);
        int maxX = w - 1;
        int maxY = h - 1;

        int topY = 0;
        int bottomY = maxY;

        //找其中第一个有值的像素位置
        boolean stopSearchTop = false;
        for(int v = 0; v < h; v += 2) {
            for(int u = 0; u < w; u += 2) {
                int pix = mask[v * w + u];
                int alpha = pix >> 24 & 0xff;
                if(alpha > 30) {
                    topY = v;
                    stopSearchTop = true;
                    break;
                }
            }
            if(stopSearchTop) {
                break;
            }
        }

        boolean stopSearchBottom = false;
        for(int v = maxY; v >= 0; v -= 2) {
            for(int u = 0; u < w; u += 2) {
                int pix = mask[v * w + u];
                int alpha = pix >> 24 & 0xff;
                if(alpha > 30) {
                    bottomY = v;
                    stopSearchBottom = true;
                    break;
                }
            }
            if(stopSearchBottom) {
                break;
            }
        }

        int leftX = 0;
        int rightX = maxX;

        //找其中第一个有值的像素位置
        boolean stopSearchLeft = false;
        for(int u = 0; u < w; u += 2) {
            for(int v = 0; v < h; v += 2) {
                int pix = mask[v * w + u];
                int alpha = pix >> 24 & 0xff;
                if(alpha > 30) {
                    leftX = u;
                    stopSearchLeft = true;
                    break;
                }
            }
            if(stopSearchLeft) {
                break;
            }
        }

        boolean stopSearchRight = false;
        for(int u = maxX; u >= 0; u -= 2) {
            for(int v = 0; v < h; v += 2) {
                int pix = mask[v * w + u];
                int alpha = pix >> 24 & 0xff;
                if(alpha > 30) {
                    rightX = u;
                    stopSearchRight = true;
                    break;
                }
            }
            if(stopSearchRight) {
                break;
            }
        }

        // Each edge is shifted by one before averaging: left 20 and right 60 give centerX 41,
        // which over w = 100 becomes 0.41.
        float centerX = (leftX + 1 + rightX + 1) / 2.0f;
        float centerY = (topY + 1 + bottomY + 1) / 2.0f;
        // both coordinates are normalized by the width
        return new PointF(centerX / (float) w, centerY / (float) w);
    }

    /**
     * Returns the MD5 of key's bytes, in the platform default charset, as 32 lowercase hex
     * characters. If MD5 is unavailable it falls back to the decimal hashCode, which can be
     * negative.
     */
    public static String hashKeyForExternal(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a signed byte such as -1 into 255, written "ff"; single
            // digits get a leading zero, so 0x0A becomes "0a" and every byte gives two characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if(hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Deletes any existing file, then writes a JPEG at quality 100. It returns false when the
     * stream cannot be opened, e.g. the parent folder is missing, or when writing throws an
     * IOException. JPEG has no alpha channel, so transparent cut-outs belong in
     * writePngBitmap2Path.
     */
    public static boolean writeBitmap2Path(Bitmap srcBmp, File outPath){
        if(outPath.exists()){
            outPath.delete();
        }
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            srcBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * PNG is lossless and keeps alpha, so the quality value 100 has no effect here.
     */
    public static boolean writePngBitmap2Path(Bitmap bitmap, File outPath) {
        try {
            if (outPath.exists()) {
                outPath.delete();
            }

            try (FileOutputStream out = new FileOutputStream(outPath)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compresses as JPEG at quality 60, which drops alpha, and encodes with Base64 DEFAULT flags,
     * which insert line breaks; string2Bitmap decodes with the same flags.
     */
    public static final String bitmap2String(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        byte[] bitmapBytes = baos.toByteArray();
        return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
    }

    /**
     * Returns null when st is not valid Base64, since the exception is caught, or when the bytes
     * do not decode to an image.
     */
    public static final Bitmap string2Bitmap(String st){
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = android.util.Base64.decode(st, android.util.Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Joins all lines with no separator, which suits the single-line JSON that configMaskRect
     * writes; a missing file or any read error returns null.
     */
    public static String acquireMaskRectString(String maskRectPath) {
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            inputStream = new FileInputStream(maskRectPath);
            inputStreamReader = new InputStreamReader(
                    inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line;
            // 分行读取
            while((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            inputStreamReader.close();
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Writes the rect as a JSON object with keys left, top, right and bottom, replacing any
     * earlier file under acquireMaskRectSaveName(path). It returns false on any exception,
     * including a Cache folder that does not exist yet, because FileWriter does not create
     * folders.
     */
    public static boolean configMaskRect(Context appContext, CutoutPicRect rect, String path) {
        try {
            JSONObject mObject = new JSONObject();
            mObject.put("left", rect.getLeft());
            mObject.put("top", rect.getTop());
            mObject.put("right", rect.getRight());
            mObject.put("bottom", rect.getBottom());
            String maskDir = CutPasteUtils.acquireMaskCacheDir(appContext);
            String saveName = CutPasteUtils.acquireMaskRectSaveName(path);
            try (FileWriter fileWriter =
                    new FileWriter(maskDir + "/" + saveName)) {
                fileWriter.write(mObject.toString());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The Sticker folder sits beside Cache under the app_name folder, and its trailing separator
     * lets acquireStickerSaveName be appended directly.
     */
    public static final String acquireStickerCacheDir(Context context) {
        String cacheDir = context.getExternalFilesDir(null).getAbsolutePath();
        return cacheDir + File.separator + context.getString(R.string
                .app_name) + File.separator + "Sticker" + File.separator;
    }

    /**
     * Hash -17 gives "Sticker_n17.png" and hash 42 gives "Sticker_42.png".
     */
    public static final String acquireStickerSaveName(String url) {
        int pathHash = url.hashCode();
        String hashPath = "Sticker_" + pathHash;
        if(pathHash < 0) {
            String split = pathHash + "";
            hashPath = "Sticker_n" + split.substring(1);
        }
        return hashPath + ".png";
    }

    /**
     * A missing path returns false, a file goes to deleteFile, and a directory goes to
     * deleteDirectory.
     */
    public static boolean DeleteFolder(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        // 判断目录或文件是否存在
        if(!file.exists()) {  // 不存在返回 false
            return flag;
        } else {
            // 判断是否为文件
            if(file.isFile()) {  // 为文件时调用删除文件方法
                return deleteFile(sPath);
            } else {  // 为目录时调用删除目录方法
                flag = deleteDirectory(sPath);
            }
        }
        return flag;
    }

    /**
     * Returns true only when the path is an existing regular file and its delete succeeds; a
     * directory returns false.
     */
    public static boolean deleteFile(String sPath) {
        boolean flag = false;
        try {
            File file = new File(sPath);
            // 路径为文件且不为空则进行删除
            if(file.isFile() && file.exists()) {
                flag = file.delete();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Deletes depth first and stops at the first child that fails, leaving the later entries and
     * the directory itself in place. The directory is removed only after all its children are
     * gone.
     */
    public static boolean deleteDirectory(String sPath) {
        // 如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if(!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if(!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for(int i = 0; i < files.length; i++) {
            // 删除子文件
            if(files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if(!flag) {
                    break;
                }
            } // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if(!flag) {
                    break;
                }
            }
        }
        if(!flag) {
            return false;
        }
        // 删除当前目录
        if(dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }
}
