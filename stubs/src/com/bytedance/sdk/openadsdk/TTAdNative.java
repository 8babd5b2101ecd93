// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): loads no ads; see README.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/** Ad loader. Every load reports to its listener that no ad came back. */
public class TTAdNative {

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        if (listener != null) {
            listener.onError(-1, "no ad (stand-in SDK)");
        }
    }
}
