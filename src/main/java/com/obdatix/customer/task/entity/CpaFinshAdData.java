package com.obdatix.customer.task.entity;

/**
 * A CPA app trial that finished since the last query.
 */
public class CpaFinshAdData {

    public String adname;
}
