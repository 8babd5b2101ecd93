package com.obdatix.customer.me.entity;

/**
 * The user's credit: the score (100 at the start), its level and how many records changed it.
 */
public class CreditInfoResp {
    public int creditScore;
    public String creditLevel;
    public int recordCount;
}
