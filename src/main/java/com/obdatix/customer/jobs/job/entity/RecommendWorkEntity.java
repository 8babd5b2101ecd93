package com.obdatix.customer.jobs.job.entity;

/**
 * A job recommended next to another one (similar jobs).
 */
public class RecommendWorkEntity {

    public long partJobId;
    public String title;
    public String salary;
    public String jobDate;
    public String addressBuilding;
    public String addressDetail;
    public String distance;
    public String qtsRemark;
}
