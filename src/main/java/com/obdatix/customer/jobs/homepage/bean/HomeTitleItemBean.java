package com.obdatix.customer.jobs.homepage.bean;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * A titled home section: its resources and the target of its "more" button.
 */
public class HomeTitleItemBean {

    private String title;
    private List<JumpEntity> resources;
    private JumpEntity jumpResource;

    public String getTitle() {
        return title;
    }

    public List<JumpEntity> getResources() {
        return resources;
    }

    public JumpEntity getJumpResource() {
        return jumpResource;
    }
}
