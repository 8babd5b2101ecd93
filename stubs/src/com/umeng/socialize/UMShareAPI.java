// Stand-in for the Umeng share / third-party sign-in SDK (com.umeng.socialize): no real platform is reached; see README.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Third-party sign-in. With no account given for a platform, sign-in answers onCancel (the user
 * cancelled). A test may give an account with setTestAccount; sign-in then answers onComplete
 * with a copy of that map.
 */
public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> testAccounts = new ConcurrentHashMap<>();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** For tests only: the account sign-in answers with for this platform; null removes it. */
    public static void setTestAccount(SHARE_MEDIA platform, Map<String, String> account) {
        if (account == null) {
            testAccounts.remove(platform);
        } else {
            testAccounts.put(platform, new HashMap<>(account));
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        Map<String, String> account = platform == null ? null : testAccounts.get(platform);
        if (account != null) {
            listener.onComplete(platform, action, new HashMap<>(account));
        } else {
            listener.onCancel(platform, action);
        }
    }
}
