/*
 * Tracks whether any of the app's activities is started and tells listeners when the app moves
 * between foreground and background. It also forwards resume and pause to Umeng analytics and
 * schedules view tracking for resumed screens. onActivityStarted raises startedCount and fires the
 * foreground callbacks on the step from 0 to 1. onActivityStopped lowers the count and posts a
 * main-thread check that fires the background callbacks only if the count is still zero when the
 * check runs. One shared instance is created by init, which registers it for the application's
 * lifecycle callbacks; the no-argument get() works only after that.
 */
package com.obdatix.watermelon.untils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obdatix.loglib.LogUtil;
import com.obdatix.lib.Remark;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.quanovan.mobile.config.ConfigCenter;
import com.quanovan.mobile.track.auto.view.core.ViewTracker;
import com.quanovan.qtracker.entity.EventEntity;
import com.quanovan.qtracker.lifecyclecallback.ActivityLifecycleTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 记录App前后台状态
 */
public class ForegroundTracker extends ActivityLifecycleTracker {
    public static final String TAG = ForegroundTracker.class.getSimpleName();
    public static final long DELAY_MS = 500;
    /**
     * Shared instance, created once by init and returned by every get overload.
     */
    private static ForegroundTracker INSTANCE;
    /**
     * Main-looper handler that runs both the background check and the delayed view tracking on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write list, so a listener can add or remove itself during a callback without
     * disturbing the loop already running.
     */
    private List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Number of activities that have started and not yet stopped. Zero means background.
     */
    private int startedCount;
    /**
     * The background check that is still pending, kept so that a later start or stop can cancel it
     * before it runs.
     */
    private Runnable backgroundRunnable;

    public ForegroundTracker() {
    }

    /**
     * Registers only on the first call. Later calls return the existing instance without
     * registering again, so the callbacks are not delivered twice.
     */
    public static ForegroundTracker init(Application app) {
        if (INSTANCE == null) {
            INSTANCE = new ForegroundTracker();
            app.registerActivityLifecycleCallbacks(INSTANCE);
        }
        return INSTANCE;
    }

    public static ForegroundTracker get(Application app) {
        if (INSTANCE == null) {
            init(app);
        }
        return INSTANCE;
    }

    /**
     * Falls back to the application context. If that is not an Application, the tracker cannot be
     * registered and an IllegalStateException is thrown.
     */
    public static ForegroundTracker get(Context ctx) {
        if (INSTANCE == null) {
            Context appContext = ctx.getApplicationContext();
            if (appContext instanceof Application) {
                init((Application) appContext);
            } else {
                throw new IllegalStateException("Foreground is not initialised and cannot obtain the Application object");
            }
        }
        return INSTANCE;
    }

    /**
     * Throws IllegalStateException unless init, or a get overload that takes an argument, has
     * already run.
     */
    public static ForegroundTracker get() {
        if (INSTANCE == null) {
            throw new IllegalStateException("Foreground is not initialised - invoke at least once with parameterised init/get");
        }
        return INSTANCE;
    }

    public boolean isForeground() {
        return startedCount != 0;
    }

    /**
     * Reads the counter directly, so it turns true as soon as the last activity stops, before
     * listeners get the background callback.
     */
    public boolean isBackground() {
        return startedCount == 0;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // Umeng session tracking is driven from here and from onActivityPaused, for every
        // activity.
        MobclickAgent.onResume(activity);
        trackActivityView(activity);
    }

    @Override
    public void beforeOpenEventUpload(Activity activity, EventEntity event) {
        // Only the first matching extra counts, checked in this order: partJobId (type 1),
        // practiceId (3), taskBaseId (2), companyAreaId (12). With none of them present, both
        // values stay 0.
        if (activity != null && activity.getIntent() != null && event != null) {
            long businessId = 0;
            int businessType = 0;
            if (activity.getIntent().hasExtra("partJobId")) {
                String partJobIdStr = activity.getIntent().getStringExtra("partJobId");
                try {
                    // partJobId arrives as a string. An unparsable value such as "abc" leaves
                    // businessId at 0, while businessType is still set to 1.
                    businessId = Long.parseLong(partJobIdStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                businessType = 1;
            } else if (activity.getIntent().hasExtra("practiceId")) {
                businessId = activity.getIntent().getLongExtra("practiceId", 0);
                businessType = 3;
            } else if (activity.getIntent().hasExtra("taskBaseId")) {
                businessId = activity.getIntent().getLongExtra("taskBaseId", 0);//任务id
                businessType = 2;
            } else if (activity.getIntent().hasExtra("companyAreaId")) {
                // Read as an int extra and widened to long.
                businessId = activity.getIntent().getIntExtra("companyAreaId", 0);
                businessType = 12;
            }
            event.setBusinessId(businessId);
            event.setBusinessType(businessType);
        }
    }

    public void trackActivityView(final Activity activity) {
        // Runs only when the remote config value trackerViewDisplay is "1". When the key is
        // absent, the default "0" keeps tracking off.
        if ("1".equals(ConfigCenter.getValue("trackerViewDisplay", "0"))) {
            // Posted on the main looper with the activity as token, so pausing the activity
            // cancels a run still pending. Tracking runs one second later.
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        // On API 26 and above, a FragmentActivity that holds any fragments is not
                        // tracked here. Any other activity goes through the name filter below.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity instanceof FragmentActivity) {
                            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                            if (fragmentManager != null && fragmentManager != null && fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
                            } else {
                                String activityClass = getActivityName(activity);
                                // Screens whose class name contains any of the listed names are
                                // skipped. A missing window or decor view also skips tracking.
                                if (activity != null && !activityClass.contains("MainFragmentActivity") && !activityClass.contains("WorkDetailContainerNewActivity")
                                        && !activityClass.contains("ExchangeMallActivity") && !activityClass.contains("BeanShopHomeActivity") && !activityClass.contains("SignArchiveActivity")
                                        && !activityClass.contains("InternSignArchiveActivity") && !activityClass.contains("CollectionActivity")
                                        && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {

                                    if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
                                        Bundle bundle = activity.getIntent().getExtras();
                                        Remark remark = new Remark();
                                        // A remark is set only when partJobId or activityId is
                                        // positive. For example, partJobId 0 with activityId 5
                                        // sets a remark, while 0 and 0 leaves ViewTracker.remark
                                        // unchanged.
                                        remark.partJobId = bundle.getLong("partJobId");
                                        remark.activityId = RouteParamParser.parse(bundle, "activityId", 0);
                                        if (remark.partJobId > 0 || remark.activityId > 0) {
                                            ViewTracker.remark = JSON.toJSONString(remark);
                                            Log.d(TAG, "--> show remark" + ViewTracker.remark);
                                        }
                                    }
                                    ViewTracker.trackView(activity.getWindow().getDecorView());
                                }
                            }
                        } else {

                            // Same filter and remark handling as above, for API levels below 26 or
                            // for activities that are not a FragmentActivity.
                            String activityClass = getActivityName(activity);
                            if (activity != null && !activityClass.contains("MainFragmentActivity") && !activityClass.contains("WorkDetailContainerNewActivity")
                                    && !activityClass.contains("ExchangeMallActivity") && !activityClass.contains("BeanShopHomeActivity") && !activityClass.contains("SignArchiveActivity")
                                    && !activityClass.contains("InternSignArchiveActivity") && !activityClass.contains("CollectionActivity")
                                    && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {

                                if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
                                    Bundle bundle = activity.getIntent().getExtras();
                                    Remark remark = new Remark();
                                    remark.partJobId = bundle.getLong("partJobId");
                                    remark.activityId = RouteParamParser.parse(bundle, "activityId", 0);
                                    if (remark.partJobId > 0 || remark.activityId > 0) {
                                        ViewTracker.remark = JSON.toJSONString(remark);
                                        Log.d(TAG, "--> show remark" + ViewTracker.remark);
                                    }
                                }
                                ViewTracker.trackView(activity.getWindow().getDecorView());
                            }
                        }
                    }
                }
            }, activity, SystemClock.uptimeMillis() + 1000);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        MobclickAgent.onPause(activity);
        handler.removeCallbacksAndMessages(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Bundle bundle = activity.getIntent().getExtras();
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        // A new activity starts before the previous one stops. Switching screens therefore moves
        // the count from 1 to 2 and back, never reaching 0.
        ++startedCount;
        boolean wentForeground = startedCount == 1;
        // A start cancels any pending background check, so a stop followed quickly by a start
        // reports no background.
        if (backgroundRunnable != null) {
            handler.removeCallbacks(backgroundRunnable);
        }
        if (wentForeground) {
            LogUtil.d(TAG, "went foreground");
            for (ForegroundListener l : listeners) {
                // An exception from one listener is logged, and the remaining listeners are still
                // called.
                try {
                    l.onBecameForeground();
                } catch (Exception exc) {
                    LogUtil.d(TAG, "Listener threw exception!:" + exc.toString());
                }
            }
        } else {
            LogUtil.d(TAG, "still foreground");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --startedCount;
        // Clamped at zero so that an unmatched stop cannot leave the count at -1. At -1, the next
        // start would miss the step to 1 and no foreground callback would fire.
        if (startedCount < 0) {
            startedCount = 0;
        }
        if (backgroundRunnable != null) {
            handler.removeCallbacks(backgroundRunnable);
        }
        // The check runs after the current main-thread work and re-reads the count when it runs.
        handler.post(backgroundRunnable = new Runnable() {
            @Override
            public void run() {
                if (startedCount == 0) {
                    LogUtil.d(TAG, "went background");
                    for (ForegroundListener l : listeners) {
                        try {
                            l.onBecameBackground();
                        } catch (Exception exc) {
                            LogUtil.d(TAG, "Listener threw exception!:" + exc.toString());
                        }
                    }
                } else {
                    LogUtil.d(TAG, "still foreground");
                }
            }
        });
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // 页面销毁后清除携带的remark数据
        ViewTracker.remark = "";
    }

    /**
     * Both callbacks are delivered on the main thread.
     */
    public interface ForegroundListener {
        void onBecameForeground();

        void onBecameBackground();
    }
}
