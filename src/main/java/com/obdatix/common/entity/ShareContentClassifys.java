package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * Share texts of a job, one per channel; a channel without its own text shares the description.
 */
public class ShareContentClassifys implements Serializable {

    /** WeChat chat. */
    public String wechat;
    /** WeChat moments. */
    public String moments;
    public String qq;
    public String qzone;
}
