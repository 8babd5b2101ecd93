package com.obdatix.customer.me.entity;

/**
 * Whether the user has a reward bean to collect.
 */
public class RewardShowEntity {
    public boolean hasBean;
}
