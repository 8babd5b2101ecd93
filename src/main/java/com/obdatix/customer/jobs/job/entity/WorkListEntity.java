/*
 * Page answer of getHomePartJobList, getPartJobList and searchPractice. With pageNum counting from
 * 1, pageNum 2 and pageSize 20 cover rows 21 to 40 of totalCount.
 */
package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * One page of a job list; pageNum counts from 1.
 */
public class WorkListEntity {

    private List<WorkEntity> results;
    private int totalCount;
    private int pageNum;
    private int pageSize;

    public List<WorkEntity> getResults() {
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
