package com.obdatix.customer.jobs.homepage.bean;

/**
 * The home page's floating window (integralCenter/app/homePage/buoy/new); nothing reads it yet.
 */
public class FloatWindowBean {
}
