/*
 * Holder for the answer of JobService.getQTVoluntterDetail. Every field has a getter and all but
 * images have a setter, so a screen can edit the text fields while the photo list stays as
 * received.
 */
package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * A volunteer diary: who wrote it, where and when the activity was (days as yyyy-MM-dd), the text
 * and the photos.
 */
public class VolunteerDetailResp {
    private String title;
    private String content;
    private String site;
    /**
     * The days are text, while saveQTVoluntterDetail sends startTime and endTime in ms. A value
     * read here must therefore be converted before it is saved again.
     */
    private String startTime;
    private String endTime;
    private String createTime;
    private String releaseName;
    private String headImage;
    /**
     * This field has no setter, and getImages returns the stored list itself. It is null when the
     * answer has no images field, and any change made through it alters this object.
     */
    private List<String> images;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public List<String> getImages() {
        return images;
    }
}
