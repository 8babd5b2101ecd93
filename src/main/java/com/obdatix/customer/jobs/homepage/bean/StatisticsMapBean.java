package com.obdatix.customer.jobs.homepage.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * A section's event prefixes with the positions whose exposure was already reported.
 */
public class StatisticsMapBean {

    public Map<Integer, Boolean> showMap = new HashMap<>();
    public StatisticsBean bean;

    public StatisticsMapBean(StatisticsBean bean) {
        this.bean = bean;
    }
}
