/*
 * Carries the practice list's filter groups and maps them onto the shared filter interface.
 * Industries become the class filter, practice cycles the first filter and work days the second.
 * The two title names can be set through the interface. Sort rules have no interface slot and are
 * read through their own getter.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters of the practice list: industries with their positions, practice cycles, work days
 * per week and sort rules.
 */
public class PracticeFilterEntity implements IFilterEntityAdapter {
    private List<FilterClassEntity> industries;
    private List<FilterItemEntity> practiceCycles;
    private List<FilterItemEntity> practiceWorkDays;
    private List<FilterItemEntity> practiceSortRules;
    private String firstTitleName;
    private String secondTitleName;

    public List<FilterItemEntity> getPracticeSortRules() {
        // Absent sort rules come back as an empty list, so callers can iterate without a null
        // check; the interface getters below return null instead.
        return practiceSortRules == null ? new ArrayList<FilterItemEntity>() : practiceSortRules;
    }

    @Override
    public List<IFilterClass> getFilterClass() {
        // Returns a new list widened to the interface type, so adding to it leaves the stored
        // field untouched; a missing group stays null rather than empty.
        return industries == null ? null : new ArrayList<IFilterClass>(industries);
    }

    @Override
    public List<IFilterEntity> getFirstFilter() {
        return practiceCycles == null ? null : new ArrayList<IFilterEntity>(practiceCycles);
    }

    @Override
    public List<IFilterEntity> getSecondFilter() {
        return practiceWorkDays == null ? null : new ArrayList<IFilterEntity>(practiceWorkDays);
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
