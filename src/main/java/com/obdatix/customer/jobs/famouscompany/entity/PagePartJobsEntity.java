package com.obdatix.customer.jobs.famouscompany.entity;

import com.obdatix.customer.jobs.job.entity.WorkEntity;

import java.util.List;

/**
 * One page of part-time jobs as the home lists show them.
 */
public class PagePartJobsEntity {
    private List<WorkEntity> results;
    private int totalCount;

    public List<WorkEntity> getResults() {
        return results;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
