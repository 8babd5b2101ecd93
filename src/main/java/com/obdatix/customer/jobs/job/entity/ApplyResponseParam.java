/*
 * Holds the answer to a sign-up or its pre-check as a plain serializable value with no logic. Most
 * fields are private and have only getters, so outside code can read them but not set them.
 * announcedTime, shareDesc and shareToast have only setters, name has both, and the three contact
 * fields are public.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * The answer to a sign-up check or a sign-up: apply quota, resume and verification state, the
 * sign-up's id, how to contact the company, and the user's prefilled details.
 */
public class ApplyResponseParam implements Serializable {

    private int remainingApplyCount;
    private boolean expendApplyNum;
    private int resumrApply;
    private int authApply;
    private boolean hasRemuse;
    private boolean practiceRemuse;
    private boolean userAuthenticate;
    private String blackTime;
    private long partJobApplyId;
    private int secondStatus;
    private String remindAddResume;
    private String announcedTime;
    private String shareDesc;
    private String shareToast;
    private String name;
    private int userSex;
    private String birthday;
    private int educationType;
    private boolean educationRequire;
    /**
     * SchoolEntity also implements Serializable. If this field's type did not, serializing this
     * object would throw NotSerializableException whenever school is set.
     */
    private SchoolEntity school;
    /**
     * contactWay, contactNo and tips have no accessors, so callers read and write them directly as
     * public fields.
     */
    public int contactWay;
    public String contactNo;
    public String tips;

    public int getRemainingApplyCount() {
        return remainingApplyCount;
    }

    public boolean isExpendApplyNum() {
        return expendApplyNum;
    }

    public int getResumrApply() {
        return resumrApply;
    }

    public int getAuthApply() {
        return authApply;
    }

    public boolean isHasRemuse() {
        return hasRemuse;
    }

    public boolean isPracticeRemuse() {
        return practiceRemuse;
    }

    public boolean isUserAuthenticate() {
        return userAuthenticate;
    }

    public String getBlackTime() {
        return blackTime;
    }

    public long getPartJobApplyId() {
        return partJobApplyId;
    }

    public int getSecondStatus() {
        return secondStatus;
    }

    public String getRemindAddResume() {
        return remindAddResume;
    }

    /**
     * These three values can be set here, but this class has no getter for any of them.
     */
    public void setAnnouncedTime(String announcedTime) {
        this.announcedTime = announcedTime;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareToast(String shareToast) {
        this.shareToast = shareToast;
    }

    public String getName() {
        return name;
    }

    /**
     * name is the only private field with both a getter and a setter.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getUserSex() {
        return userSex;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getEducationType() {
        return educationType;
    }

    public boolean isEducationRequire() {
        return educationRequire;
    }

    public SchoolEntity getSchool() {
        return school;
    }
}
