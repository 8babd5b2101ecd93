package com.obdatix.customer.me.entity;

/**
 * One change of the credit score: what happened, the change ("+2", "-6") and when.
 */
public class CreditListResp {
    public String title;
    public String score;
    public String createTime;
}
