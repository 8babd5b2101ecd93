package com.obdatix.customer.jobs.job.entity;

/**
 * A diary in a volunteer job's diary list.
 */
public class DiaryItemResp {
}
