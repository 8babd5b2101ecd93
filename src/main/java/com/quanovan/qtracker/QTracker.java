/*
 * Collects analytics events in memory and posts them as JSON, using one daemon scheduler thread
 * for the timers and Rx IO threads for the requests. It also keeps a session id and a once-a-day
 * report marker in the qtracker preferences file. Callers must first call init with an Application
 * and a Builder; before that, events only queue, and the daily report and heartbeats do nothing.
 * addEvent, scheduleFlush and postPendingEvents share pendingEvents and flushTask under the
 * tracker's monitor, postEvents cuts each batch into request-sized parts, and send passes failures
 * to the Builder's ErrorListener.
 */
package com.quanovan.qtracker;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.quanovan.qtracker.entity.EventEntity;
import com.quanovan.qtracker.http.EventReportApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Event tracker. addEvent batches events and posts them when the batch reaches
 * minPostEventSize or maxWaitTime seconds after the first waiting event; uploadEventNow posts one
 * event at once. Uploads go through EventReportApi (domain QTRACKER_HOST_URL) with the events as
 * JSON {"eventList": [...]} in the spm field; events with a business type go to the business path.
 * Nothing is sent before init.
 */
public class QTracker {

    private static final String TAG = QTracker.class.getSimpleName();
    private static final String PREFS_NAME = "qtracker";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_SESSION_ACTIVE_TIME = "sessionActiveTime";
    private static final String KEY_DAY_POSTED = "dayPosted";
    private static final int CODE_SUCCESS = 4000;

    /**
     * Created lazily with double-checked locking; volatile so the unsynchronized first check never
     * sees a half-built tracker.
     */
    private static volatile QTracker instance;
    /**
     * Static and volatile so page code can set it on one thread and the tracking helpers and
     * heartbeat read the latest value; it starts empty, so events sent before the first page sets
     * it carry an empty current id.
     */
    private static volatile String currentPageId = "";
    private static volatile String currentPageReferId = "";

    private Application application;
    private Builder builder = new Builder();
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> flushTask;
    private ScheduledFuture<?> heartBeatTask;
    /**
     * Events waiting for the next batch. They are guarded by the tracker's monitor, because the
     * callers, the flush timer and postPendingEvents reach them from different threads.
     */
    private final List<EventEntity> pendingEvents = new ArrayList<>();
    private String lon;
    private String lat;

    private QTracker() {
    }

    public static QTracker getInstance() {
        if (instance == null) {
            synchronized (QTracker.class) {
                if (instance == null) {
                    instance = new QTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Can be called more than once: the application and builder are replaced each time, but the
     * executor is created only once, so timers already scheduled stay on the same thread.
     */
    public static void init(Application application, Builder builder) {
        QTracker tracker = getInstance();
        synchronized (tracker) {
            tracker.application = application;
            tracker.builder = builder;
            if (tracker.executor == null) {
                tracker.executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "QTracker");
                        // A daemon thread, so a pending flush or heartbeat does not keep the VM
                        // alive.
                        thread.setDaemon(true);
                        return thread;
                    }
                });
            }
            // Events added before init are sent with the next batch.
            if (!tracker.pendingEvents.isEmpty()) {
                tracker.scheduleFlush();
            }
        }
    }

    public static void setCurrentPageId(String pageId) {
        currentPageId = pageId;
    }

    public static String getCurrentPageId() {
        return currentPageId;
    }

    public static void setCurrentPageReferId(String referId) {
        currentPageReferId = referId;
    }

    public Builder getBuilder() {
        return builder;
    }

    /**
     * Only init sets application, so this is the gate for every upload path; it also guarantees
     * the executor exists before scheduleFlush or startSendHeartBeats use it.
     */
    public boolean isInit() {
        return application != null;
    }

    /**
     * Coordinates written into events that carry none.
     */
    public void setLonAndLat(String lon, String lat) {
        this.lon = lon;
        this.lat = lat;
    }

    /**
     * Queues the event; the batch is posted once it holds minPostEventSize events or maxWaitTime
     * seconds after it started waiting.
     */
    public synchronized void addEvent(EventEntity eventEntity) {
        // Location is filled in when the event is queued, not when it is sent, so it keeps the
        // coordinates known at that moment.
        fillLocation(eventEntity);
        pendingEvents.add(eventEntity);
        if (!isInit()) {
            return;
        }
        // With the default minPostEventSize of 20, the 20th waiting event posts the batch at once
        // and cancels the timer; events 1 to 19 only start the single timer or leave it running.
        if (pendingEvents.size() >= builder.minPostEventSize) {
            postPendingEvents();
        } else {
            scheduleFlush();
        }
    }

    public void uploadEventNow(EventEntity eventEntity) {
        if (!isInit()) {
            // Before init the event falls back to the batch queue and goes out with the first
            // batch after init.
            addEvent(eventEntity);
            return;
        }
        fillLocation(eventEntity);
        // Skips pendingEvents and the lock, so an immediate event can leave before events that
        // were batched earlier.
        postEvents(Collections.singletonList(eventEntity));
    }

    /**
     * Posts the daily report (pulsar/pulsar/day) once per calendar day; the common device and
     * session parameters travel in the spm field.
     */
    public void postDataEveryDay() {
        if (!isInit()) {
            return;
        }
        final SharedPreferences preferences =
                application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The day key uses the device's default time zone, so "once per day" follows local
        // midnight.
        final String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        if (today.equals(preferences.getString(KEY_DAY_POSTED, ""))) {
            return;
        }
        String spm = buildSpm(Collections.<EventEntity>emptyList());
        send(HttpServiceFactory.create(EventReportApi.class).postEventEveryDay(spm), new Runnable() {
            @Override
            public void run() {
                // The day is stored only after a successful answer (code 4000), so a failed report
                // is tried again on the next call that same day.
                preferences.edit().putString(KEY_DAY_POSTED, today).apply();
            }
        });
    }

    public synchronized void startSendHeartBeats() {
        // A second start while a task exists does nothing, so repeated calls never stack timers.
        if (!isInit() || heartBeatTask != null) {
            return;
        }
        // The first beat comes after one full period, then one every heartBeatsTime ms (60000 by
        // default); each beat runs on the QTracker thread and posts at once.
        heartBeatTask = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                uploadEventNow(new EventEntity.EventBuider()
                        .setEventType(EventEntity.EVENT_TYPE_HEART_BEAT)
                        .setCurrentId(getCurrentPageId())
                        .builder(false));
            }
        }, builder.heartBeatsTime, builder.heartBeatsTime, TimeUnit.MILLISECONDS);
    }

    public synchronized void stopSendHeartBeats() {
        if (heartBeatTask != null) {
            // cancel(false) lets a beat that is already running finish; clearing the field allows
            // a later start.
            heartBeatTask.cancel(false);
            heartBeatTask = null;
        }
    }

    /**
     * The session id is kept in preferences and renewed when the last call is more than
     * sessionTimeout ms ago.
     */
    public synchronized String getSessionId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        String sessionId = preferences.getString(KEY_SESSION_ID, "");
        long lastActiveTime = preferences.getLong(KEY_SESSION_ACTIVE_TIME, 0L);
        // An empty id, or an idle gap above sessionTimeout (2 hours by default, 7,200,000 ms),
        // starts a new session: a call 3 hours after the last one gets a new id, while one 1 hour
        // later keeps the old id.
        if (TextUtils.isEmpty(sessionId) || now - lastActiveTime > builder.sessionTimeout) {
            // A UUID without its dashes, 32 hex characters.
            sessionId = UUID.randomUUID().toString().replace("-", "");
        }
        // The active time is rewritten on every call, so the timeout counts from the last call,
        // not from the start of the session.
        preferences.edit()
                .putString(KEY_SESSION_ID, sessionId)
                .putLong(KEY_SESSION_ACTIVE_TIME, now)
                .apply();
        return sessionId;
    }

    private void fillLocation(EventEntity eventEntity) {
        // Only empty coordinates are replaced, so an event built with its own location keeps it.
        if (TextUtils.isEmpty(eventEntity.getLon())) {
            eventEntity.setLon(lon);
        }
        if (TextUtils.isEmpty(eventEntity.getLat())) {
            eventEntity.setLat(lat);
        }
    }

    private synchronized void scheduleFlush() {
        // Only one timer exists at a time, so later events do not push the deadline back: with
        // maxWaitTime 5, events added at 0 s and 4 s are both posted at 5 s.
        if (flushTask == null) {
            flushTask = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    // The timer runs on the scheduler thread, so it takes the same monitor as
                    // addEvent before it clears flushTask and posts.
                    synchronized (QTracker.this) {
                        flushTask = null;
                        postPendingEvents();
                    }
                }
            }, builder.maxWaitTime, TimeUnit.SECONDS);
        }
    }

    private synchronized void postPendingEvents() {
        // Cancelling here stops a timer that is still pending from firing a second, empty flush
        // after a post triggered by batch size.
        if (flushTask != null) {
            flushTask.cancel(false);
            flushTask = null;
        }
        if (pendingEvents.isEmpty()) {
            return;
        }
        // The batch is copied and the queue cleared under the lock, so events added while this
        // batch is being sent go into the next one.
        List<EventEntity> events = new ArrayList<>(pendingEvents);
        pendingEvents.clear();
        postEvents(events);
    }

    /**
     * Splits the events into business and general ones and posts each kind in requests of at
     * most maxOnceRequestEventCount events.
     */
    private void postEvents(List<EventEntity> events) {
        List<EventEntity> businessEvents = new ArrayList<>();
        List<EventEntity> generalEvents = new ArrayList<>();
        for (EventEntity event : events) {
            // A business type above 0 goes to the business path; 0 or below counts as general.
            if (event.getBusinessType() > 0) {
                businessEvents.add(event);
            } else {
                generalEvents.add(event);
            }
        }
        EventReportApi api = HttpServiceFactory.create(EventReportApi.class);
        int count = builder.maxOnceRequestEventCount;
        // Parts hold at most maxOnceRequestEventCount events: with the default of 50, 120 general
        // events go out as requests of 50, 50 and 20. Each subList view is turned into JSON before
        // the loop moves on.
        for (int i = 0; i < generalEvents.size(); i += count) {
            List<EventEntity> part = generalEvents.subList(i, Math.min(i + count, generalEvents.size()));
            send(api.postEventEveryTime(buildSpm(part)), null);
        }
        for (int i = 0; i < businessEvents.size(); i += count) {
            List<EventEntity> part = businessEvents.subList(i, Math.min(i + count, businessEvents.size()));
            send(api.postEventEveryTimeBusiness(buildSpm(part)), null);
        }
    }

    private String buildSpm(List<EventEntity> events) {
        Map<String, Object> spm = new HashMap<>();
        spm.put("eventList", events);
        // Each request carries one JSON object whose only key is eventList; the daily report sends
        // it with an empty list.
        String json = JSON.toJSONString(spm);
        if (builder.debug) {
            Log.d(TAG, "post spm: " + json);
        }
        return json;
    }

    private void send(Observable<Response<BaseResponse>> call, final Runnable onSuccess) {
        // The request is subscribed on an Rx IO thread, so a caller holding the tracker's lock
        // does not wait for the network.
        call.subscribeOn(Schedulers.io())
                .subscribe(new io.reactivex.functions.Consumer<Response<BaseResponse>>() {
                    @Override
                    public void accept(Response<BaseResponse> response) {
                        BaseResponse body = response.body();
                        // Success needs an HTTP 2xx, a parsed body and a body code of 4000.
                        // Otherwise onNextError gets the HTTP message and code, or the body's
                        // message and code, with -1 when the body has no code.
                        if (!response.isSuccessful() || body == null) {
                            onNextError(response.message(), response.code());
                        } else if (body.getCode() == null || body.getCode() != CODE_SUCCESS) {
                            onNextError(body.getMsg(), body.getCode() == null ? -1 : body.getCode());
                        } else if (onSuccess != null) {
                            onSuccess.run();
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network and parsing failures arrive here; onError always gets code -1
                        // and a string message, which reads "null" when the throwable has no
                        // message.
                        if (builder.debug) {
                            Log.d(TAG, "post failed: " + throwable);
                        }
                        if (builder.errorListener != null) {
                            builder.errorListener.onError(String.valueOf(throwable.getMessage()), -1);
                        }
                    }
                });
    }

    private void onNextError(String msg, int code) {
        if (builder.debug) {
            Log.d(TAG, "post answered " + code + ": " + msg);
        }
        if (builder.errorListener != null) {
            builder.errorListener.onNextError(msg, code);
        }
    }

    /**
     * onError: the request failed (code -1); onNextError: the server answered with an error code.
     */
    public interface ErrorListener {
        void onError(String msg, int code);

        void onNextError(String msg, int code);
    }

    public static class Builder {
        private HttpServiceFactory.Builder dhBuilder;
        private boolean twoXEnable;
        /**
         * By default a batch posts at 20 waiting events, with at most 50 events per request.
         */
        private int minPostEventSize = 20;
        private int maxOnceRequestEventCount = 50;
        /** seconds */
        private long maxWaitTime = 5L;
        /** ms */
        private long heartBeatsTime = 60000L;
        /** ms */
        private long sessionTimeout = 2 * 60 * 60 * 1000L;
        private ErrorListener errorListener;
        private boolean debug;
        private volatile EventEntity startPosition;

        /**
         * The HTTP settings for the tracker. Uploads use the shared HttpServiceFactory, which
         * routes the QTRACKER_HOST_URL domain.
         */
        public Builder setDHBuilder(HttpServiceFactory.Builder dhBuilder) {
            this.dhBuilder = dhBuilder;
            return this;
        }

        public HttpServiceFactory.Builder getDHBuilder() {
            return dhBuilder;
        }

        /**
         * Stored only; the upload format does not depend on it.
         */
        public Builder set2XEnable(boolean twoXEnable) {
            this.twoXEnable = twoXEnable;
            return this;
        }

        public Builder setMinPostEventSize(int minPostEventSize) {
            this.minPostEventSize = minPostEventSize;
            return this;
        }

        public Builder setMaxOnceRequestEventCount(int maxOnceRequestEventCount) {
            this.maxOnceRequestEventCount = maxOnceRequestEventCount;
            return this;
        }

        public Builder setMaxWaitTime(long maxWaitTime) {
            this.maxWaitTime = maxWaitTime;
            return this;
        }

        public Builder setHeartBeatsTime(long heartBeatsTime) {
            this.heartBeatsTime = heartBeatsTime;
            return this;
        }

        public Builder setSessionTimeout(long sessionTimeout) {
            this.sessionTimeout = sessionTimeout;
            return this;
        }

        public Builder setErrorListener(ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public boolean isDebug() {
            return debug;
        }

        /**
         * The first event of the current visit (EventBuider.builder(true)); later events take
         * their empty position ids from it.
         */
        public EventEntity getStartPosition() {
            return startPosition;
        }

        public Builder setStartPosition(EventEntity startPosition) {
            this.startPosition = startPosition;
            return this;
        }
    }
}
