package com.obdatix.customer.jobs.famouscompany.entity;

/**
 * A famous company's broadcast.
 */
public class FamousBroadCastEntity {
}
