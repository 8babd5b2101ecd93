package com.obdatix.customer.task.entity;

/**
 * The answer of TicketApi.querySpeedDoubleGuideInfo, which nothing calls.
 */
public class SpeedBackDoubleGuideEntity {
}
