// Stand-in for the PictureSelector library, app fork (com.luck.picture.qts): reads system picker results; see README.
package com.luck.picture.qts.tools;

import android.os.Build;

public final class SdkVersionUtils {
    private SdkVersionUtils() {
    }

    /** True on Android 10 (Q, API 29) and later. */
    public static boolean checkedAndroid_Q() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
