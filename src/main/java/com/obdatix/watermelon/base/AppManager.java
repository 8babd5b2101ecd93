package com.obdatix.watermelon.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities of type BaseActivity, added in their onCreate and removed in onDestroy.
 */
public class AppManager {

    private final List<Activity> activities = new ArrayList<>();

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every tracked activity except keep.
     */
    public void finishAllActivity(Activity keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != keep && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
