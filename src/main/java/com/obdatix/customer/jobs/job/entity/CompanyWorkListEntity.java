package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * One page of a company's part-time jobs.
 */
public class CompanyWorkListEntity {
    private List<RecommendWorkEntity> results;
    private int totalCount;

    public List<RecommendWorkEntity> getResults() {
        return results;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
