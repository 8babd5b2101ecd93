package com.obdatix.customer.task.entity;

import com.obdatix.common.entity.TicketDetailBean;

import java.util.List;

/**
 * One page of the user's tickets.
 */
public class TicketListBean {

    public List<TicketDetailBean> results;
    public boolean isEnd;
}
