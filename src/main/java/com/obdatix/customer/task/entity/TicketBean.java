package com.obdatix.customer.task.entity;

/**
 * A ticket the user can use when claiming a task.
 */
public class TicketBean {

    public int ticketDetailId;
    public String ticketName;
    public String ticketDesc;
    public String expireTime;
}
