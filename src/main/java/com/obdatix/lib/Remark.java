package com.obdatix.lib;

/**
 * Ids of the page being viewed, sent as JSON with view tracking.
 */
public class Remark {

    public long partJobId;
    public long activityId;
}
