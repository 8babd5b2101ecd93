package com.obdatix.customer.jobs.homepage.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * One page of the quality tab's recommended jobs.
 */
public class HomeQualityRecommendResourceBean {

    private List<JumpEntity> resources;
    /** Whether later pages exist. */
    private boolean hasMore;

    public List<JumpEntity> getResources() {
        return resources;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
