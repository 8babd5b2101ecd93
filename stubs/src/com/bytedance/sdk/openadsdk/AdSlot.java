// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): loads no ads; see README.
package com.bytedance.sdk.openadsdk;

/** Ad request parameters. The stand-in loads no ads, so the values are not kept. */
public class AdSlot {

    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
