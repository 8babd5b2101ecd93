// Stand-in for the Tencent TMS ad SDK's request and report channel (ad.core.AdReporter): there is no ad server, so every request answers that no ad came back; see README.
package ad.core;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import mdtmsdk.wup.taf.jce.JceStruct;

/** Sends requests and reports to the ad server; the stand-in reaches none. */
class AdReporter {

    /** retCode of a request that got no answer. */
    static final int ERR_NO_SERVER = -1;

    private static final AtomicInteger seq = new AtomicInteger();
    private static final ExecutorService tasks = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ad-reporter");
        t.setDaemon(true);
        return t;
    });

    /** The device's id at the ad service; the stand-in has none. */
    static String getGuid() {
        return "";
    }

    /** Answers at once, on the caller's thread, that no ad came back. */
    static void sendRequest(int cmdId, JceStruct request, JceStruct response, int flags, ResponseCallback callback,
                            long timeoutMillis) {
        callback.onFinish(seq.incrementAndGet(), cmdId, ERR_NO_SERVER, 0, null);
    }

    static void reportString(int featureId, String value) {
        Log.d("AdReporter", "report " + featureId + " " + value);
    }

    static void reportAction(int actionId) {
        Log.d("AdReporter", "action " + actionId);
    }

    /** Runs task on the reporter's own thread. */
    static void runTask(Runnable task, String name) {
        tasks.execute(task);
    }
}
