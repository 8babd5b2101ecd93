package com.obdatix.lib.base.speed;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures how long a page takes to reach each named step, counted from the meter's creation.
 * report() writes the steps to the log.
 */
public class PageSpeedMeter {

    private static final String TAG = "PageSpeedMeter";

    private final String pageName;
    private final long startTime;
    private final List<String> steps = new ArrayList<>();

    private PageSpeedMeter(String pageName) {
        this.pageName = pageName;
        this.startTime = SystemClock.elapsedRealtime();
    }

    public static PageSpeedMeter createPageSpeedMeterTask(Activity activity) {
        return new PageSpeedMeter(activity.getClass().getSimpleName());
    }

    public PageSpeedMeter recordStep(String step) {
        steps.add(step + "=" + (SystemClock.elapsedRealtime() - startTime) + "ms");
        return this;
    }

    public void report() {
        Log.d(TAG, pageName + " " + steps);
    }
}
