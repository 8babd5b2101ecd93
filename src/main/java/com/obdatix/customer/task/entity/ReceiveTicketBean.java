package com.obdatix.customer.task.entity;

/**
 * A ticket received for a task.
 */
public class ReceiveTicketBean {

    public String ticketName;
}
