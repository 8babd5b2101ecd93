/*
 * Mutable holder for one question in the list that JobService.checkChooseDialog returns. Its
 * getters and setters only read and write the fields, with no checks.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One question a company asks its applicants: type 1 single choice, 2 multiple choice, with its
 * options.
 */
public class SignChooseInfoEntity implements Serializable {

    private int id;
    private String title;
    /**
     * No code here limits the type to 1 or 2, so any other value passes through unchanged.
     */
    private int type;
    private int bizType;
    /**
     * The list reference is stored and handed back as is, so any change made through getList
     * changes this object.
     */
    private List<ChooseList> list;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public List<ChooseList> getList() {
        return list;
    }

    public void setList(List<ChooseList> list) {
        this.list = list;
    }
}
