/*
 * One row of SignWinnersEntity.winnerVO from getSignWinnerList; read-only, with getters and no
 * setters.
 */
package com.obdatix.customer.jobs.job.entity;

/**
 * One admitted applicant.
 */
public class WinnerEntity {

    private String name;
    private String logo;
    private String schoolName;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
