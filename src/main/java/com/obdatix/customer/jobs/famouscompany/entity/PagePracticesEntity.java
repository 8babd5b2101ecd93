/*
 * Holds one page of practices as parsed from a response: the items of this page and the total
 * count across all pages.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import com.obdatix.customer.jobs.job.entity.PracticesMode;

import java.util.List;

/**
 * One page of practices (internships).
 */
public class PagePracticesEntity {
    private List<PracticesMode> results;
    private int totalCount;

    public List<PracticesMode> getResults() {
        return results;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
