/*
 * Asks the PackageManager of the context held in AdRuntime for the package's info. A missing
 * context or a null name counts as not installed.
 */
package ad.core;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether an app is installed on this device.
 */
class PackageUtil {

    static boolean isInstalled(String packageName) {
        Context context = AdRuntime.getInstance().getContext();
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // Flags value 0 asks only for basic info; success alone means the package is present.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
