/*
 * Plain JVM test, with no Robolectric runner, of PermissionChecker.verifyPermissions over varargs
 * result codes.
 */
package app.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import org.junit.Test;

public class PermissionCheckerTest {

    @Test
    public void grantedOnlyWhenEveryResultIsGranted() {
        // An empty set of results counts as not granted.
        assertFalse(PermissionChecker.verifyPermissions());
        // One denied result among granted ones is enough to fail; only all granted passes.
        assertFalse(PermissionChecker.verifyPermissions(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED));
        assertTrue(PermissionChecker.verifyPermissions(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED));
    }
}
