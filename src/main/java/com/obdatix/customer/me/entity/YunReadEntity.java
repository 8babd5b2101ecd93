package com.obdatix.customer.me.entity;

/**
 * The reading page the ME tab opens.
 */
public class YunReadEntity {
    public String jumpUrl;
}
