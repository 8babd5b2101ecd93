package com.obdatix.customer.task.entity;

/**
 * A claim's state after its proof was submitted.
 */
public class SubmitResultResp {

    public int status;
    public String statusDesc;
}
