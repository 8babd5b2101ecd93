package com.obdatix.customer.jobs.job.entity;

/**
 * A complaint's state as the service answers it: the message to show and the service's contact.
 */
public class ComplainInfoResp {

    private String prompt;
    private String contact;

    public String getPrompt() {
        return prompt;
    }

    public String getContact() {
        return contact;
    }
}
