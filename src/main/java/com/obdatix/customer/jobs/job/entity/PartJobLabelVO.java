package com.obdatix.customer.jobs.job.entity;

/**
 * A job label passed to the tag list as JSON (route parameter labelData).
 */
public class PartJobLabelVO {

    private String labelId;

    public String getLabelId() {
        return labelId;
    }
}
