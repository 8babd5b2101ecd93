package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * One photo of a job or company, as a thumbnail and a full-size URL.
 */
public class CompanyImage implements Serializable {

    private String imageMin;
    private String imageMax;

    public String getImageMin() {
        return imageMin;
    }

    public String getImageMax() {
        return imageMax;
    }
}
