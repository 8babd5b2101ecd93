// Stand-in for the MSA device id SDK (com.bun.miitmdid): device ids are not supported here; see README.
package com.bun.miitmdid.core;

import android.content.Context;

/** Native library loader; nothing to load. */
public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
