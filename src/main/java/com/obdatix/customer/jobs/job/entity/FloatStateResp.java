package com.obdatix.customer.jobs.job.entity;

/**
 * Whether a volunteer job's detail shows its notice (flag).
 */
public class FloatStateResp {
    private boolean flag;

    public boolean isFlag() {
        return flag;
    }
}
