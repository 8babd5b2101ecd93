package com.obdatix.common.route.entity;

import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

/**
 * A resource the app shows (banner, tile, job entry...) that jumps by key when tapped. The
 * ids and distance feed the tracker's events.
 */
public class JumpEntity extends BaseJumpEntity {

    public long resourceId;
    public long contentId;
    public int businessType;
    public long businessId;
    public long partJobId;
    public String qtsRemark;
    public String distance;

    public String image;
    public String title;
    public String subTitle;
    public String subContent;
    public String subContent_2;
    public String subLogo;
    public String subLogo_2;
    public String tagDesc;
    public String applyDesc;
    public String salary;
    public String salaryUnit;
    public String salaryDesc;

    /**
     * Limited-time job ("buying pattern") shown at the head of the home page: partJobStatus 1 is
     * not started yet (beginCountDown seconds left), 2 is open (entryDeadline seconds left).
     */
    public boolean buyingPatterns;
    public int partJobStatus;
    public long beginCountDown;
    public long entryDeadline;
    public String jobTitle;
}
