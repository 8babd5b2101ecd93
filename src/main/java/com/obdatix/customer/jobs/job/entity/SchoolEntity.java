package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * A school: schoolType "COLLEGE" (chosen from the list, by schoolId) or "HIGH_SCHOOL" (by
 * schoolTownId).
 */
public class SchoolEntity implements Serializable {

    private int schoolId;
    private String schoolName;
    private String schoolType;
    private int schoolTownId;

    public int getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    public int getSchoolTownId() {
        return schoolTownId;
    }
}
