package com.quanovan.mobile.tracker.core.config;

/**
 * Process-wide tracker settings.
 */
public class TrackerConfig {

    /**
     * First position id of the job list now open (set by PartJobListPresenter); ViewTracker sends
     * it with its exposure events.
     */
    public static long positionIdFirst;
}
