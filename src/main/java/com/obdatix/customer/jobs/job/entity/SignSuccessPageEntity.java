package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * The jobs recommended on the sign-up success page.
 */
public class SignSuccessPageEntity {

    private List<WorkEntity> partJobs;

    public List<WorkEntity> getPartJobs() {
        return partJobs;
    }
}
