/*
 * Read-only practice row used both for lists and for the answer to an application.
 * practiceApplyId, practiceResumePerfect, hasRemuse and remindAddResume hold the part that comes
 * after applying.
 */
package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * A practice (internship) as lists show it, and, after applying, the resume state the apply answer
 * brings.
 */
public class PracticesMode {
    private long practiceId;
    private String logo;
    private String title;
    /**
     * brandName and weekWorkDays are public with no getters, so callers read them directly, unlike
     * the other fields.
     */
    public String brandName;
    public String weekWorkDays;
    private String salary;
    private String townName;
    private List<BrightSpotMode> brightSpots;
    /**
     * This is an int rather than a boolean, so it can carry more than two values.
     */
    private int practiceResumePerfect;
    /**
     * Stays 0 unless the answer sets it.
     */
    private long practiceApplyId;
    private boolean hasRemuse;
    private String remindAddResume;

    public long getPracticeId() {
        return practiceId;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public String getTownName() {
        return townName;
    }

    public List<BrightSpotMode> getBrightSpots() {
        return brightSpots;
    }

    public int getPracticeResumePerfect() {
        return practiceResumePerfect;
    }

    public long getPracticeApplyId() {
        return practiceApplyId;
    }

    public boolean isHasRemuse() {
        return hasRemuse;
    }

    public String getRemindAddResume() {
        return remindAddResume;
    }
}
