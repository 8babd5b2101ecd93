package com.obdatix.customer.task.entity;

import java.io.Serializable;

/**
 * A question of an answer task; answer is what the user wrote.
 */
public class ConditionBean implements Serializable {

    public long id;
    public String title;
    public String answer;
}
