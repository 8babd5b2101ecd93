package com.obdatix.watermelon.customer.homepage.newpeople.entity;

/**
 * A received new-user red packet (activityCenter/new/user/red/get/reward).
 */
public class RedDetail {

    public int type;
    public String money;
    public String title;
}
