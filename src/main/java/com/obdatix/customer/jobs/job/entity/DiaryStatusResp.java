package com.obdatix.customer.jobs.job.entity;

/**
 * The diary state of a volunteer sign-up: flag when the diary was sent back, and the activity's
 * address.
 */
public class DiaryStatusResp {
    private boolean flag;
    private String addressDetail;

    public boolean isFlag() {
        return flag;
    }

    public String getAddressDetail() {
        return addressDetail;
    }
}
