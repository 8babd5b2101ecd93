package com.obdatix.common.util.push;

import android.content.Context;

import com.obdatix.common.api.CommonApi;
import com.obdatix.disciplehttp.HttpServiceFactory;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/**
 * Tells the server that the user opened a push message (pushCenter/push/msgClick/addClick).
 */
public class PushNotifier {

    private static final PushNotifier INSTANCE = new PushNotifier();

    public static PushNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the click in the background; the answer and any failure are ignored.
     */
    public void sendNotificationMsg(Context context, String type, String dataId, String pushOrderNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("dataId", dataId);
        params.put("pushOrderNumber", pushOrderNumber);
        HttpServiceFactory.create(CommonApi.class).sendNotificationMsg(params)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                }, Throwable::printStackTrace);
    }
}
