// Stand-in for the Walle channel reader (com.meituan.android.walle): no channel is written into this build; see README.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    /** Returns null: this build carries no channel. */
    public static String getChannel(Context context) {
        return null;
    }
}
