package com.obdatix.common.entity;

/**
 * The seven-day red packet activity of new users.
 */
public class NewPeopleRedPackageEntity {

    /**
     * Answer of receiving a day's red packet (activityCenter/sevenRed/receive).
     */
    public static class Sign {
    }
}
