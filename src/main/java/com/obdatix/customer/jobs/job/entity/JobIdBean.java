/*
 * Mutable pair of long ids with getters and setters. Both default to 0 until set, so a 0 cannot be
 * told apart from an unset id.
 */
package com.obdatix.customer.jobs.job.entity;

/**
 * A job and the user's sign-up for it.
 */
public class JobIdBean {

    private long partJobId;
    private long partJobApplyId;

    public long getPartJobId() {
        return partJobId;
    }

    public void setPartJobId(long partJobId) {
        this.partJobId = partJobId;
    }

    public long getPartJobApplyId() {
        return partJobApplyId;
    }

    public void setPartJobApplyId(long partJobApplyId) {
        this.partJobApplyId = partJobApplyId;
    }
}
