package com.obdatix.common.entity;

/**
 * A ticket the user received (ticketsCenter/app/user/ticket/orienteer/receive).
 */
public class TicketDetailBean {
}
