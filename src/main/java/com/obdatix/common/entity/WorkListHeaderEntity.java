package com.obdatix.common.entity;

import com.obdatix.customer.jobs.job.entity.ClassifyEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The filters of the part-time job list: job classes, areas of the city, sort orders and
 * clearing forms (pay cycles). Kept in a local file as the last known classes.
 */
public class WorkListHeaderEntity implements Serializable {

    private List<ClassifyEntity> classifications;
    private List<KVBean> areas;
    private List<KVBean> sortRules;
    private List<KVBean> clearingForms;

    public List<ClassifyEntity> getClassifications() {
        return classifications;
    }

    public List<KVBean> getAreas() {
        return areas;
    }

    public List<KVBean> getSortRules() {
        return sortRules;
    }

    public List<KVBean> getClearingForms() {
        return clearingForms;
    }
}
