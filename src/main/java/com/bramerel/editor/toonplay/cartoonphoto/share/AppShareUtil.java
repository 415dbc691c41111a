package com.bramerel.editor.toonplay.cartoonphoto.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bramerel.suit.effecter.R;

public final class AppShareUtil {


    public enum ShareTypeEnum{
        Image,
        Video
    }
    public final Context context;
    public final String appId = "YOUR_APP_ID";

    public static AppShareUtil instance;


    /**
     * Lazily creates one shared instance under the class lock. The context from the first call is
     * kept for every later call, and contexts passed later are ignored.
     */
    public static AppShareUtil getInstance(@NonNull Context context) {
        synchronized (AppShareUtil.class) {
            if (instance == null) {
                instance = new AppShareUtil(context);
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so instances apart from the shared one can still be made.
     */
    public AppShareUtil(@NonNull Context context) {
        this.context = context;
    }


    /**
     * Shares the given uri to a specific package.
     *
     * @param uri          content to share
     * @param sharePackage package name
     * @param shareType    image or video
     * @return false if the app id or context is missing, the target app is not installed or the
     *         share could not start
     */
    public final boolean shareToPackage(@NonNull Uri uri, @NonNull String sharePackage, ShareTypeEnum shareType) {
        boolean result = true;
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        if (context == null) {
            return false;
        }
        boolean installed = false;
        // getPackageInfo throws when the package is missing; catching it leaves installed false.
        try {
            installed = context.getPackageManager().getPackageInfo(sharePackage, 0) != null;
        } catch (Exception e) {
        }
        try {
            if (!installed) {
                Toast.makeText(context, context.getString(R.string.warning_no_installed), Toast.LENGTH_SHORT).show();
                return false;
            }

            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            // For images only the MIME type is set and the uri travels in EXTRA_STREAM. For video
            // the uri is also set as the intent data.
            if (shareType == ShareTypeEnum.Image) {
                intent.setType("image/*");
            }else {
                intent.setDataAndType(uri,"video/*");
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Limits the intent to the target app, so no chooser appears.
            intent.setPackage(sharePackage);
            // The kept context may be the application's, which starts activities only in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            result = false;
            Toast.makeText(context, context.getString(R.string.warning_no_installed), Toast.LENGTH_SHORT).show();
        }
        return result;
    }

}
