package com.obdatix.customer.task.entity;

/**
 * Whether a paid task's reward can be doubled, and the page where the user does so.
 */
public class DoubleGuideEntity {

    public boolean canDouble;
    public String jumpUrl;
}
