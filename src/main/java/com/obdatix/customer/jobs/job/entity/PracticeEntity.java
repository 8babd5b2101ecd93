/*
 * Holds one page of rows typed as CompanyDetailEntity.Results from the famouscompany package, plus
 * an int totalCount. Both are read through getters only.
 */
package com.obdatix.customer.jobs.job.entity;

import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;

import java.util.List;

/**
 * One page of a company's practices (internships).
 */
public class PracticeEntity {
    private List<CompanyDetailEntity.Results> results;
    private int totalCount;

    public List<CompanyDetailEntity.Results> getResults() {
        return results;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
