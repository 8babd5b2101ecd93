package com.obdatix.customer.me.entity;

/**
 * The user's credit score.
 */
public class CreditUserResp {
    private int creditScore;

    public int getCreditScore() {
        return creditScore;
    }
}
