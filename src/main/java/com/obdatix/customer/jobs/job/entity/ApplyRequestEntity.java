package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * User details sent along with an application when the user edits them while applying.
 */
public class ApplyRequestEntity implements Serializable {

    private String name;
    private String sex;
    private String birthday;
    private String schoolId;
    private String schoolName;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
