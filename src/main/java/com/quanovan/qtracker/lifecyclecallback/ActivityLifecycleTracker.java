/*
 * Abstract activity lifecycle callback that reports an activity as a page. On resume it records a
 * start time, sets the current page id, builds a page-open event, passes it to the subclass hook
 * and uploads it. On pause it builds a page-close event carrying the time since that resume,
 * capped at one day. Start times live in a static map keyed by class name, and the pause step also
 * writes lastActivityName and resets the fragment callbacks' static state, which
 * EventBuider.builder reads for referId. Every other callback does nothing.
 */
package com.quanovan.qtracker.lifecyclecallback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.quanovan.qtracker.QTracker;
import com.quanovan.qtracker.entity.EventEntity;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ActivityLifecycleCallbacks
 */
public abstract class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static final String logTag = ActivityLifecycleTracker.class.getSimpleName();
    /**
     * Keyed by component class name, so two live instances of one activity class share an entry
     * and the later resume overwrites the earlier start.
     */
    private static Map<String, Long> activityStartTimes = new ConcurrentHashMap<>();
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, the cap applied to a close event's duration.
     */
    private static long maxDurationMillis = 24 * 60 * 60 * 1000L;
    public static String lastActivityName = "";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {


        String activityName = getActivityName(activity);
        if (QTracker.getInstance().getBuilder().isDebug()) {
            Log.d(logTag, ">>>>onActivityResumed:" + activityName);
        }
        /** 站在页面resume的角度，认定页面首先就是当前的页面id **/
        QTracker.setCurrentPageId(activityName);
        long startTimeMillis = System.currentTimeMillis();
        // A current epoch time in milliseconds has 13 digits; a shorter value falls back to the
        // time from Calendar.
        if (String.valueOf(startTimeMillis).length() < 13) {
            Calendar calendar = Calendar.getInstance();
            startTimeMillis = calendar.getTimeInMillis();
        }
        activityStartTimes.put(activityName, startTimeMillis);
        // Built with isFirst false, so the position parts come from QTracker's start position; the
        // hook below may still edit the event before upload.
        EventEntity eventEntity = new EventEntity.EventBuider()
                .setEventType(EventEntity.EVENT_TYPE_PAGE_OPEN)
                .setCurrentId(activityName)
                .builder(false);
        /**  activity 打开事件上报前的回调 **/   
        beforeOpenEventUpload(activity, eventEntity);        
        QTracker.getInstance().uploadEventNow(eventEntity);

    }

    @Override
    public void onActivityPaused(Activity activity) {
        String activityName = getActivityName(activity);
        // A pause with no recorded start reports nothing and leaves lastActivityName unchanged.
        if (activityStartTimes.size() > 0 && activityStartTimes.containsKey(activityName)) {
            long durationMillis = 0L;
            //容错处理防止时长为负数
            if (System.currentTimeMillis() > activityStartTimes.get(activityName)) {
                long currentTimeMillis = System.currentTimeMillis();
                if (String.valueOf(currentTimeMillis).length() < 13) {
                    Calendar calendar = Calendar.getInstance();
                    currentTimeMillis = calendar.getTimeInMillis();
                }
                durationMillis =
                        currentTimeMillis - activityStartTimes.get(activityName);

                if (durationMillis > maxDurationMillis) {
                    // 最大支持1天的时长统计
                    durationMillis = maxDurationMillis;
                }
                if (durationMillis < 0) {
                    // 容错处理强制赋值防止负数出现
                    durationMillis = 0;
                }
            }
            /** 记录上一个activity **/
            lastActivityName = activityName;
            /** 进行重置处理，否则fragment关闭 用了上一个fragment记录**/
            if (!QTrackerFragmentLifecycleCallbacks.hasFragmentResumed) {
                QTrackerFragmentLifecycleCallbacks.lastFragmentName = "";
            }else {
                QTrackerFragmentLifecycleCallbacks.hasFragmentResumed = false;
            }
            activityStartTimes.remove(activityName);
            if (QTracker.getInstance().getBuilder().isDebug()) {
                Log.d(logTag, ">>>>onActivityPaused:" + activityName + " duration=" + durationMillis);
            }
            EventEntity eventEntity = new EventEntity.EventBuider()
                    .setEventType(EventEntity.EVENT_TYPE_PAGE_CLOSE)
                    .setCurrentId(activityName)
                    .setDuration(durationMillis)
                    .builder(false);
            QTracker.getInstance().uploadEventNow(eventEntity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public String getActivityName(Activity activity) {
        String activityName;
        // A null activity or component name yields one fixed placeholder name, so all such
        // activities share a single map key.
        if (activity != null && activity.getComponentName() != null) {
            activityName = activity.getComponentName().getClassName();
        } else {
            activityName = "activity_or_activity.getComponentName()_is_null";
        }
        return activityName;
    }

    /**
     * Activity onActivityResumed 上报打开事件前进行事件体解析
     */
    public abstract void beforeOpenEventUpload(Activity activity, EventEntity eventEntity);





}
