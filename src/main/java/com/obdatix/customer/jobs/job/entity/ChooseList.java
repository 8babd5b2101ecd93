/*
 * Serializable pair of an int id and a title, with plain getters and setters. The id defaults to 0
 * until set, so 0 cannot be told apart from an unset id.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/**
 * One option of a company's question.
 */
public class ChooseList implements Serializable {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
