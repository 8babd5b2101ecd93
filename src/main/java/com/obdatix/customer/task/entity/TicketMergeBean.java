package com.obdatix.customer.task.entity;

import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;

/**
 * The tickets just received for a task together with the tickets usable for it.
 */
public class TicketMergeBean {

    public BaseResponse<List<ReceiveTicketBean>> mReceiveTicketResponse;
    public BaseResponse<List<TicketBean>> mQueryTicketResponse;
}
