package com.obdatix.common.entity;

/**
 * A ticket the user received (ticketsCenter/app/user/ticket/orienteer/receive).
 */
public class TicketDetailBean {

    public long ticketDetailId;
    public String ticketName;
    public String ticketDesc;
    public String expireTime;
}
