/*
 * A mutable set of public fields with no methods. partJobApplyId and both pay amounts are Strings,
 * not numbers, so nothing here checks or converts them.
 */
package com.obdatix.customer.jobs.job.entity;

/**
 * The fields of an extra-charge complaint.
 */
public class ExtraChargeEntity {

    public String partJobApplyId;
    public String type;
    public boolean isPay;
    public String demandPay;
    public String actualPay;
    public boolean isInterview;
    public String interviewAddress;
    public String companyContact;
    public String complaint;
}
