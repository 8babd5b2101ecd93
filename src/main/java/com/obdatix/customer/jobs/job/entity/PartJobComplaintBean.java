package com.obdatix.customer.jobs.job.entity;

/**
 * The answer to a part-time job complaint.
 */
public class PartJobComplaintBean {
}
