package com.obdatix.customer.me.entity;

import com.obdatix.common.entity.KVBean;

import java.io.Serializable;

/**
 * The user's education entry.
 */
public class UserEduBean implements Serializable {
    public String userEducationId;
    public String schoolType;
    public String schoolId;
    public String schoolName;
    public String schoolTownId;
    public String major;
    public String startYear;
    /**
     * 大专, 本科, 硕士 or 博士.
     */
    public String educationType;

    // The new user's form (watermelon EducationPresenterImpl) reads the entry through these.

    public String getUserEducationId() {
        return userEducationId;
    }

    /** schoolType as a key. */
    public KVBean getSchoolType() {
        return kv(schoolType);
    }

    public String getSchoolId() {
        return schoolId;
    }

    /** The school's town (schoolTownId). */
    public String getTownId() {
        return schoolTownId;
    }

    public String getMajor() {
        return major;
    }

    public String getStartYear() {
        return startYear;
    }

    /** educationType as a key. */
    public KVBean getEducationType() {
        return kv(educationType);
    }

    private static KVBean kv(String key) {
        if (key == null) {
            return null;
        }
        KVBean kv = new KVBean();
        kv.setKey(key);
        kv.setValue(key);
        return kv;
    }
}
