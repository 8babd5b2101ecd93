package com.obdatix.customer.jobs.job.entity;

/**
 * The answer to a quick sign-up: the new session's token and the sign-up's id.
 */
public class QuickSignBean {

    private String token;
    private long partJobApplyId;

    public String getToken() {
        return token;
    }

    public long getPartJobApplyId() {
        return partJobApplyId;
    }
}
