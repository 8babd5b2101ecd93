// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): loads no ads; see README.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Hands out ad loaders that load nothing. */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
