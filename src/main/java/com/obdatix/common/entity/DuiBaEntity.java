package com.obdatix.common.entity;

/**
 * The points mall (兑吧) entry of TicketApi.getExchangeTask, which nothing calls.
 */
public class DuiBaEntity {
}
