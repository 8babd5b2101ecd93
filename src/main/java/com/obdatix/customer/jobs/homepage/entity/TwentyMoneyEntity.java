/*
 * Holds one page of today's quality jobs as a list of jump entities, read through a single getter
 * with no setter.
 */
package com.obdatix.customer.jobs.homepage.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * One page of today's quality jobs (resourceCenter/userApp/resource/business/today/quality/list).
 */
public class TwentyMoneyEntity {

    private List<JumpEntity> recourceLocations;

    public List<JumpEntity> getRecourceLocations() {
        return recourceLocations;
    }
}
