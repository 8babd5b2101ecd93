package com.obdatix.customer.task.entity;

/**
 * The answer of TicketApi.querySpeedDoubleInfo, which nothing calls.
 */
public class SpeedBackDoubleRaiseEntity {
}
