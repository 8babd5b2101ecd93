package com.obdatix.customer.jobs.job.entity;

/**
 * A highlight tag of a practice (internship).
 */
public class BrightSpotMode {
    private String brightSpotName;

    public String getBrightSpotName() {
        return brightSpotName;
    }
}
