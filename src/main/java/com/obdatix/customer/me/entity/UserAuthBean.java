package com.obdatix.customer.me.entity;

/**
 * The user's real-name verification: status (SUCCESS when verified), name and ID card number.
 */
public class UserAuthBean {
    public String status;
    public String name;
    public String identityCardNO;
}
