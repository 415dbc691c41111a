/*
 * Robolectric test of AppShareUtil.shareToPackage: with the target package absent it returns
 * false. Once the package is registered with the shadow package manager it returns true and starts
 * an ACTION_SEND aimed at that package, carrying the image as EXTRA_STREAM.
 */
package com.bramerel.editor.toonplay.cartoonphoto.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppShareUtilTest {

    @Test
    public void sharesToAnInstalledAppOnlyAndSaysSo() {
        Application app = RuntimeEnvironment.getApplication();
        Uri image = Uri.parse("content://media/external/images/media/7");
        AppShareUtil share = new AppShareUtil(app);
        // Nothing is installed in the test package manager yet, so this call must return false.
        assertFalse(share.shareToPackage(image, "com.instagram.android", AppShareUtil.ShareTypeEnum.Image));

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // A PackageInfo carrying only the package name is enough for the second call to succeed.
        shadowOf(app.getPackageManager()).installPackage(instagram);
        assertTrue(share.shareToPackage(image, "com.instagram.android", AppShareUtil.ShareTypeEnum.Image));
        // The intent is recorded on the application, so it is read through shadowOf(app).
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(image, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
