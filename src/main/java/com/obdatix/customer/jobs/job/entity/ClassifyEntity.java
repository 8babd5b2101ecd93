package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A job class; first-level classes hold their second-level ones in children.
 */
public class ClassifyEntity implements Serializable {

    private int classificationId;
    private String name;
    private List<ClassifyEntity> children;

    public int getClassificationId() {
        return classificationId;
    }

    public String getName() {
        return name;
    }

    public List<ClassifyEntity> getChildren() {
        return children;
    }
}
