package com.obdatix.customer.jobs.homepage.bean;

/**
 * Event id prefixes of a list section: exposures are prefix_P + position, clicks prefix_C +
 * position.
 */
public class StatisticsBean {

    private String prefix_P;
    private String prefix_C;

    public String getPrefix_P() {
        return prefix_P;
    }

    public void setPrefix_P(String prefix_P) {
        this.prefix_P = prefix_P;
    }

    public String getPrefix_C() {
        return prefix_C;
    }

    public void setPrefix_C(String prefix_C) {
        this.prefix_C = prefix_C;
    }
}
