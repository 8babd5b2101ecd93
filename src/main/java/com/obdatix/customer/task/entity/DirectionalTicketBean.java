package com.obdatix.customer.task.entity;

/**
 * A ticket the platform gave the user for particular tasks.
 */
public class DirectionalTicketBean {

    public String ticketName;
    public String ticketDesc;
    public String expireTime;
}
