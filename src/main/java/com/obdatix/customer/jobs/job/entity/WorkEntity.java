/*
 * Row type shared by WorkListEntity and SignSuccessPageEntity, and so by getPartJobList,
 * getHomePartJobList, searchPractice and batchApplyJobList. Private fields are read through
 * getters, while jobLineType, cycleType, moduleTitle, sourceTag and qtsRemark are public and read
 * or set directly. Every field keeps its default (0 or null) when the answer omits it.
 */
package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.KVBean;
import com.obdatix.common.route.entity.JumpEntity;

/**
 * One row of a job list: a part-time job (objectType 1) or a promoted resource that opens its own
 * route (objectType 2, resourceLocation). jobLineType 1 is an online job, any other value a job
 * at an address.
 */
public class WorkEntity {

    /**
     * In a row from searchPractice this holds the internship's id, so it is not always a part-time
     * job id.
     */
    private long partJobId;
    private String type;
    private int objectType;
    private String title;
    private String salary;
    private String salaryTicketType;
    private String jobDate;
    private String addressDetail;
    private String distance;
    private String companyLogo;
    private String brandName;
    private String recommendReason;
    private KVBean jobPattern;
    private KVBean clearingForm;
    /**
     * Read for objectType 2 rows; it can be null on ordinary job rows.
     */
    private JumpEntity resourceLocation;

    /**
     * 0, the default when absent, counts as a job at an address, since only 1 means online.
     */
    public int jobLineType;
    public KVBean cycleType;
    public String moduleTitle;
    public String sourceTag;
    public String qtsRemark;

    public long getPartJobId() {
        return partJobId;
    }

    public String getType() {
        return type;
    }

    public int getObjectType() {
        return objectType;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public String getSalaryTicketType() {
        return salaryTicketType;
    }

    public String getJobDate() {
        return jobDate;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getDistance() {
        return distance;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public KVBean getJobPattern() {
        return jobPattern;
    }

    public KVBean getClearingForm() {
        return clearingForm;
    }

    public JumpEntity getResourceLocation() {
        return resourceLocation;
    }
}
