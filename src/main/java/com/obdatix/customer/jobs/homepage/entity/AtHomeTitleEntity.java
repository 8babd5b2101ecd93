package com.obdatix.customer.jobs.homepage.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * The promotion shown above the at-home jobs (resourceCenter/userApp/resource/promotion/list):
 * a title row and its offers, two to a row.
 */
public class AtHomeTitleEntity {

    private JumpEntity title;
    private List<JumpEntity> resources;

    public JumpEntity getTitle() {
        return title;
    }

    public List<JumpEntity> getResources() {
        return resources;
    }
}
