package com.obdatix.watermelon.customer.homepage.newpeople.entity;

/**
 * One step of the new-user red packet (activityCenter/new/user/red/get/info).
 */
public class NewUserRedInfo {

    /** The step, sent back as "type" when its red packet is received. */
    public int type;
    public String title;
    /** The amount, as shown ("2.00"). */
    public String money;
    /** 0 not done, 1 done and not received, 2 received. */
    public int status;
}
