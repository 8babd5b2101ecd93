package com.obdatix.customer.me.util;

import android.app.Application;

/**
 * Carrier one-click sign-in. The carrier's SDK is not part of this build, so this stands in for
 * it: there is nothing to pre-load and every token request is refused (the sign-in screen then
 * offers the SMS code instead).
 */
public class OneClickLoginUtil {

    /**
     * The answer to a token request: the carrier's sign-in token, or why there is none.
     */
    public interface TokenCallback {
        void onToken(String mobileToken);

        void onRefused(String msg);
    }

    /**
     * Pre-loads the carrier's sign-in page at start so it opens at once later.
     */
    public static void preOneClickLoading(Application application) {
    }

    /**
     * Asks the carrier for a sign-in token for the device's number; always refused here.
     */
    public static void requestToken(TokenCallback callback) {
        callback.onRefused("本机号码一键登录暂不可用，请使用验证码登录");
    }
}
