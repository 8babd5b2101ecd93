/*
 * Read-only holder for the answer of JobService.getApplyUserAppDetail. Every field has a getter
 * and none has a setter, so the code shown never changes a value after the response fills it.
 */
package com.obdatix.customer.jobs.job.entity;

/**
 * One sign-up in detail (getApplyUserAppDetail). status as SignBean's; complainStatus picks the
 * complaint dialog: 0 none yet, 1 upheld, 2 rejected.
 */
public class SignDetailBean {

    /**
     * Identifies this sign-up; the same id is what getApplyUserAppDetail sends as partJobApplyId.
     */
    private long partJobApplyId;
    private long partJobId;
    private String title;
    private String salary;
    private String jobDate;
    private String address;
    private String companyName;
    private String companyUuid;
    private int status;
    private String statusDesc;
    /**
     * Reads as 0 (no complaint yet) when the answer leaves it out, since an int field starts at 0.
     */
    private int complainStatus;

    public long getPartJobApplyId() {
        return partJobApplyId;
    }

    public long getPartJobId() {
        return partJobId;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public String getJobDate() {
        return jobDate;
    }

    public String getAddress() {
        return address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyUuid() {
        return companyUuid;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public int getComplainStatus() {
        return complainStatus;
    }
}
