package com.obdatix.customer.task.entity;

import com.mdad.sdk.mdsdk.common.AdData;

/**
 * A task in a list. Tasks of the MD ad SDK carry the ad in adData (category 4 ad wall, 5 preview);
 * a non-zero id marks a task done in a WeChat mini program.
 */
public class TaskBean {

    public long id;
    public long taskBaseId;
    /**
     * Set in the lists of claimed tasks.
     */
    public long taskApplyId;
    public String title;
    public String logoUrl;
    public String price;
    public String score;
    /**
     * 1 pays in 青豆 (score), anything else in 元 (price).
     */
    public int payType;
    /**
     * 0 screenshot, 1 try-out, 2 answer, 3 news; 4 and 5 for ads of the MD SDK.
     */
    public int category;
    public boolean finish;
    /**
     * The state of a claimed task as the user reads it, e.g. "待提交".
     */
    public String statusDesc;
    public String miniProgramId;
    public String jumpUrl;
    public String appId;
    public AdData adData;
}
