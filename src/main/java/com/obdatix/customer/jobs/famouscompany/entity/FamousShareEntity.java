/*
 * A mutable holder for the share poster. Unlike the other entities here, every field has a setter,
 * so it can be filled piece by piece. No field has a default, so any field not set stays null.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import java.util.List;

/**
 * What the company share poster shows: background, logo, title, description, the job classes and
 * the mini-program code image.
 */
public class FamousShareEntity {
    /**
     * Reuses CompanyDetailEntity.ClassifyTab, so a company's classifyTab list can be set here
     * directly without conversion.
     */
    private List<CompanyDetailEntity.ClassifyTab> jobTypes;
    private String logo;
    private String shareTitle;
    private String shareDesc;
    private String bgUrl;
    /**
     * miniCodeUrl stays null until a setter fills it.
     */
    private String miniCodeUrl;

    public List<CompanyDetailEntity.ClassifyTab> getJobTypes() {
        return jobTypes;
    }

    public void setJobTypes(List<CompanyDetailEntity.ClassifyTab> jobTypes) {
        this.jobTypes = jobTypes;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getMiniCodeUrl() {
        return miniCodeUrl;
    }

    public void setMiniCodeUrl(String miniCodeUrl) {
        this.miniCodeUrl = miniCodeUrl;
    }
}
