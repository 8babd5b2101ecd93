/*
 * Answer of JobService.getWorkList: results is this page, totalCount the count over all pages.
 */
package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * One page of the user's sign-ups.
 */
public class SignListBean {

    private List<SignBean> results;
    private int totalCount;

    public List<SignBean> getResults() {
        return results;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
