package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * The winners' marquee of the interesting tab: its lines and the page that lists all winners.
 */
public class RollingEntity {

    public List<String> results;
    public String url;
}
