package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * The answer to a sign-in: the session token and the user's profile. code and loginType are
 * filled in by the app (the SMS code used, how the user signed in) before LoginHelper stores it;
 * needSetPassword asks for a first password before the sign-in completes.
 */
public class UserMode implements Serializable {
    public String token;
    public String mobile;
    public String name;
    public int schoolId;
    public String schoolName;
    /**
     * MALE, FEMALE or UNKNOWN.
     */
    public String sex;
    public boolean needSetPassword;
    public String code;
    public String loginType;
}
