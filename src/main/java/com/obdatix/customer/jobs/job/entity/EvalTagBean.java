package com.obdatix.customer.jobs.job.entity;

/**
 * A review category with its count; classificationKey is what the list is filtered by (0 all).
 */
public class EvalTagBean {
    private int classificationKey;
    private String classificationName;
    private int count;

    public int getClassificationKey() {
        return classificationKey;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public int getCount() {
        return count;
    }
}
