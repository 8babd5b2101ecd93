package com.obdatix.customer.jobs.homepage.entity;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;

import java.util.List;

/**
 * The local tab (resourceCenter/userApp/resource/home/secondPage/first): a strip of job types,
 * one section of jobs per type, and a banner at the bottom.
 */
public class InLocalEntity {

    private List<JumpEntity> tags;
    private List<HomeTitleItemBean> types;
    private JumpEntity bottomResource;

    public List<JumpEntity> getTags() {
        return tags;
    }

    public List<HomeTitleItemBean> getTypes() {
        return types;
    }

    public JumpEntity getBottomResource() {
        return bottomResource;
    }
}
