/*
 * Read-only detail of one internship as answered for the signed-in user. It holds the internship's
 * facts, its highlight tags, the user's favourite and application flags, and what sharing shows.
 * All fields are private and have getters only.
 */
package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.ShareContentClassifys;

import java.util.List;

/**
 * An internship's detail page, with the signed-in user's favourite and application.
 */
public class PracticeDetailMode {
    private String title;
    private String salary;
    private String companyName;
    private String logo;
    private String townName;
    private String address;
    /**
     * weekWorkDays, education and industry are plain Strings here. PracticeApplyDetail.Practice
     * holds work days, education and industry as ChineseMode instead.
     */
    private String weekWorkDays;
    private String practiceCycle;
    private String education;
    private String industry;
    private List<BrightSpotMode> brightSpots;
    private String practiceDesc;
    private boolean hasFavorite;
    /**
     * This class holds no application id, only whether the user has applied.
     */
    private boolean hasApply;
    /**
     * This id is a String, while PracticesMode and PracticeApplyDetail.Practice hold their
     * practice ids as long.
     */
    private String practiceFavoriteId;
    /**
     * These four share fields, together with shareContentClassifys, form the sharing group.
     * CompanySummaryEntity carries the same group as public fields with a company prefix.
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareLogo;
    private ShareContentClassifys shareContentClassifys;

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogo() {
        return logo;
    }

    public String getTownName() {
        return townName;
    }

    public String getAddress() {
        return address;
    }

    public String getWeekWorkDays() {
        return weekWorkDays;
    }

    /** How long the internship lasts, e.g. "3个月". */
    public String getPracticeCycle() {
        return practiceCycle;
    }

    public String getEducation() {
        return education;
    }

    public String getIndustry() {
        return industry;
    }

    public List<BrightSpotMode> getBrightSpots() {
        return brightSpots;
    }

    public String getPracticeDesc() {
        return practiceDesc;
    }

    public boolean isHasFavorite() {
        return hasFavorite;
    }

    public boolean isHasApply() {
        return hasApply;
    }

    public String getPracticeFavoriteId() {
        return practiceFavoriteId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareLogo() {
        return shareLogo;
    }

    public ShareContentClassifys getShareContentClassifys() {
        return shareContentClassifys;
    }
}
