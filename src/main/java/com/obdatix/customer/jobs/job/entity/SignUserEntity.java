package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * One applicant shown on a job's detail page.
 */
public class SignUserEntity implements Serializable {

    private String name;
    private String logo;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
