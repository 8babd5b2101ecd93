// Stand-in for the MSA device id SDK (com.bun.miitmdid): device ids are not supported here; see README.
package com.bun.miitmdid.core;

import android.content.Context;

/** Device id query. Always answers "not supported". */
public class MdidSdkHelper {
    /** Return code for an unsupported device. */
    private static final int DEVICE_NOT_SUPPORTED = 1008612;

    public static int InitSdk(Context context, boolean isGetOaid, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return DEVICE_NOT_SUPPORTED;
    }
}
