/*
 * Holds one server page of district rows. totalCount, pageNum and pageSize let a caller tell
 * whether more pages remain.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import java.util.List;

/**
 * One page of a business district's jobs.
 */
public class AreaEntity {
    private List<AreaJobEntity> results;
    private int totalCount;
    private int pageNum;
    private int pageSize;

    public List<AreaJobEntity> getResults() {
        return results;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }
}
