/*
 * A single callback receiving a tab position as an int.
 */
package com.obdatix.customer.jobs.job.contract;

/**
 * 主要用于tab切换
 */
public interface TabChangeListener {

    void onTabChange(int position);
}
