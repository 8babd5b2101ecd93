/*
 * Broadcast receiver that, on each broadcast it receives, creates a WeChat API instance and
 * registers the app's id with WeChat.
 */
package com.obdatix.watermelon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(context,null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
