package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * A label the user can put on the resume.
 */
public class UserTagVos implements Serializable {
    public int tagId;
    public String tagName;
    public boolean selected;
}
