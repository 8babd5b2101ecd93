/*
 * Receives a push-notification broadcast and routes to the target carried in its PushMessageBean
 * extra. If routing fails, it opens a fallback activity instead.
 */
package com.obdatix.watermelon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obdatix.common.config.AppConfig;
import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.loglib.LogUtil;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.obdatix.watermelon.customer.LoadingActivity;

public class NotificationRouterReceiver extends BroadcastReceiver {

    private static final String TAG = "NotificationRouterReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Bundle extras = intent.getExtras();
        RouteJumper.jump(context, (PushMessageBean) extras.getSerializable("PushMessageBean"), new RouteJumper.JumpCallback() {
            @Override
            public void onSuccess() {
                LogUtil.i(TAG, "onSuccess jumpSuccess");
            }

            @Override
            public void onFailed() {
                LogUtil.i(TAG, "onSuccess failed");
                // The fallback reuses the received intent, so its extras are kept. It targets
                // LoadingActivity while AppConfig.mainLaunched is false, and MainFragmentActivity
                // otherwise.
                if (!AppConfig.mainLaunched) {
                    intent.setClass(context, LoadingActivity.class);
                } else {
                    intent.setClass(context, MainFragmentActivity.class);
                }
                // NEW_TASK is required to start an activity from a receiver's non-activity
                // context. SINGLE_TOP reuses an instance already on top rather than stacking
                // another.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        }, -1, extras);

    }
}
