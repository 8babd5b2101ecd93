/*
 * Read-only school record holding its id, name, type and the numeric id of its town, each exposed
 * through a getter, with nothing in the class setting them.
 */
package com.obdatix.common.entity;

/**
 * A school (accountCenter/schoolTag/bySchoolTag, accountCenter/school/find).
 */
public class SchoolClass {

    private int schoolId;
    private String schoolName;
    /** COLLEGE or HIGH_SCHOOL. */
    private String schoolType;
    private int townId;

    public int getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolType() {
        return schoolType;
    }

    public int getTownId() {
        return townId;
    }
}
