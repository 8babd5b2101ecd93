package com.obdatix.customer.jobs.job.entity;

/**
 * The data of a sign-up result poster; miniCodeUrl is the mini-program code on it.
 */
public class SignResultEntity {

    private String miniCodeUrl;

    public String getMiniCodeUrl() {
        return miniCodeUrl;
    }

    public void setMiniCodeUrl(String miniCodeUrl) {
        this.miniCodeUrl = miniCodeUrl;
    }
}
