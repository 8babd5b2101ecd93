package com.obdatix.common.entity;

import java.util.List;

/**
 * The user's current new-user tickets (ticketsCenter/app/user/ticket/orienteer/query): whether
 * the user counts as new and the tickets to receive.
 */
public class OrienteerInfoVO {

    public boolean newUser;
    public List<TicketDetailBean> tickets;
}
