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
        // Retrofit rejects null values in a field map, so missing ones are left out.
        Map<String, String> params = new HashMap<>();
        putIfPresent(params, "type", type);
        putIfPresent(params, "dataId", dataId);
        putIfPresent(params, "pushOrderNumber", pushOrderNumber);
        HttpServiceFactory.create(CommonApi.class).sendNotificationMsg(params)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                }, Throwable::printStackTrace);
    }

    private static void putIfPresent(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
