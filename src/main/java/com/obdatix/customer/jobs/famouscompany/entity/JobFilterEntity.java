/*
 * Adapts the job filter answer to IFilterEntityAdapter: classifications become the class tree,
 * areas the first grid and clearingForms the second. sortRules stay outside the adapter for the
 * sort popup. The two titles are not part of the answer's lists and are filled through the
 * setters.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters of the famous job list: job classes, work areas, clearing forms and sort rules.
 */
public class JobFilterEntity implements IFilterEntityAdapter {
    private List<FilterClassEntity> classifications;
    private List<FilterItemEntity> areas;
    private List<FilterItemEntity> clearingForms;
    private List<FilterItemEntity> sortRules;
    private String firstTitleName;
    private String secondTitleName;

    public List<FilterItemEntity> getSortRules() {
        // Gives an empty list for missing sort rules, so callers can loop without a null check.
        return sortRules == null ? new ArrayList<FilterItemEntity>() : sortRules;
    }

    @Override
    public List<IFilterClass> getFilterClass() {
        // Unlike getSortRules, this and the two grids below return null for a missing list, and
        // otherwise a fresh copy, since a List<FilterClassEntity> is not a List<IFilterClass>.
        return classifications == null ? null : new ArrayList<IFilterClass>(classifications);
    }

    @Override
    public List<IFilterEntity> getFirstFilter() {
        // The copy means a popup that changes the returned list leaves areas untouched.
        return areas == null ? null : new ArrayList<IFilterEntity>(areas);
    }

    @Override
    public List<IFilterEntity> getSecondFilter() {
        return clearingForms == null ? null : new ArrayList<IFilterEntity>(clearingForms);
    }

    @Override
    public String getFirstTitleName() {
        return firstTitleName;
    }

    @Override
    public void setFirstTitleName(String firstTitleName) {
        this.firstTitleName = firstTitleName;
    }

    @Override
    public String getSecondTitleName() {
        return secondTitleName;
    }

    @Override
    public void setSecondTitleName(String secondTitleName) {
        this.secondTitleName = secondTitleName;
    }
}
