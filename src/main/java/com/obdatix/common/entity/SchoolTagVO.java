package com.obdatix.common.entity;

/**
 * A school tag of a town (accountCenter/schoolTag/byTown).
 */
public class SchoolTagVO {

    private int schoolTagId;
    private String name;

    public int getSchoolTagId() {
        return schoolTagId;
    }

    public String getName() {
        return name;
    }
}
