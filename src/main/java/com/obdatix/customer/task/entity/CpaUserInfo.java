package com.obdatix.customer.task.entity;

/**
 * The user's id at the MD ad SDK (taskThird/yyt/cpa/userInfo).
 */
public class CpaUserInfo {

    public String cuid;
}
