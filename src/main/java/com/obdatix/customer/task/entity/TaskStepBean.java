package com.obdatix.customer.task.entity;

import com.obdatix.common.entity.PhotoBean;

import java.util.List;

/**
 * A step or a submission condition of a claimed task; type 2 conditions carry sample images.
 */
public class TaskStepBean {

    public int type;
    public String title;
    public String content;
    public List<PhotoBean> imgList;
}
