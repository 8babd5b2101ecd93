package com.obdatix.customer.task.entity;

/**
 * An Alipay red packet code for the user, to be redeemed in Alipay.
 */
public class ZfbRedBean {

    public String redCode;
    public String tips;
}
