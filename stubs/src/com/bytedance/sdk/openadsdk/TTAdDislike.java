// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): loads no ads; see README.
package com.bytedance.sdk.openadsdk;

/** Holder of the "not interested" callback type. */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
