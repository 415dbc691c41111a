/*
 * Reports whether a package is installed: the package manager's lookup either succeeds or throws
 * NameNotFoundException.
 */
package apputil;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInstallChecker {

    /** True when the package manager knows the package. */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for only the basic package info.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
