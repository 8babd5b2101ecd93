/*
 * Serializable read-only holder of one class id; the class itself never sets the field.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A job's second-level class.
 */
public class WorkSecondClassEntity implements Serializable {

    private int classificationId;

    public int getClassificationId() {
        return classificationId;
    }
}
