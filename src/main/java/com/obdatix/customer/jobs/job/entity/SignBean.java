/*
 * Read-only sign-up row with private fields and getters only. It holds the ids, the job's display
 * text, two status codes, complaint and contact data, and the company's String id.
 */
package com.obdatix.customer.jobs.job.entity;

/**
 * One of the user's sign-ups. status: 10/120/130 ended, 30 waiting to be admitted (secondStatus 25
 * queueing), 50 admitted, 100/110 finished (secondStatus 160 diary to resubmit). complaintId is
 * not 0 once the user complained.
 */
public class SignBean {

    private long partJobApplyId;
    private long partJobId;
    private String partJobTitle;
    private String partJobLogo;
    private String salary;
    private String jobDate;
    private String partJobAddressDetail;
    /**
     * status and secondStatus are raw ints. Nothing here checks that they hold one of the values
     * listed in the class comment.
     */
    private int status;
    private int secondStatus;
    private long complaintId;
    /**
     * showMobile is an int, while call is a boolean whose getter is getCall with a get prefix.
     * Other boolean getters in this package use is.
     */
    private int showMobile;
    private boolean call;
    /**
     * The phone number is a String, so leading zeros and symbols are kept as given.
     */
    private String partJobMobile;
    /**
     * The company id is a String, while the sign-up and job ids are long.
     */
    private String companyUuid;

    public long getPartJobApplyId() {
        return partJobApplyId;
    }

    public long getPartJobId() {
        return partJobId;
    }

    public String getPartJobTitle() {
        return partJobTitle;
    }

    public String getPartJobLogo() {
        return partJobLogo;
    }

    public String getSalary() {
        return salary;
    }

    public String getJobDate() {
        return jobDate;
    }

    public String getPartJobAddressDetail() {
        return partJobAddressDetail;
    }

    public int getStatus() {
        return status;
    }

    public int getSecondStatus() {
        return secondStatus;
    }

    public long getComplaintId() {
        return complaintId;
    }

    public int getShowMobile() {
        return showMobile;
    }

    public boolean getCall() {
        return call;
    }

    public String getPartJobMobile() {
        return partJobMobile;
    }

    public String getCompanyUuid() {
        return companyUuid;
    }
}
