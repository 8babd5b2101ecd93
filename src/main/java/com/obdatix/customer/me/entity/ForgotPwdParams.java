package com.obdatix.customer.me.entity;

/**
 * What the forgot-password form holds: phone, SMS code, the new password twice.
 */
public class ForgotPwdParams {
    public String phone;
    public String code;
    public String pwd;
    public String pwd2;
}
