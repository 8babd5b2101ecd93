package com.obdatix.customer.jobs.homepage.bean;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * The first screen of the recommend tab (resourceCenter/userApp/resource/home/firstPage/first):
 * banners, channels, the three entrances and today's well-paid jobs.
 */
public class RecommendedFirstEntity {

    private List<JumpEntity> banners;
    private List<JumpEntity> channels;
    /** The big entrance on the left (grab a job, with its countdown). */
    private JumpEntity headEntrance;
    /** The two small entrances on the right. */
    private List<JumpEntity> subEntrances;
    private HomeTitleItemBean twenty;

    public List<JumpEntity> getBanners() {
        return banners;
    }

    public List<JumpEntity> getChannels() {
        return channels;
    }

    public JumpEntity getHeadEntrance() {
        return headEntrance;
    }

    public List<JumpEntity> getSubEntrances() {
        return subEntrances;
    }

    public HomeTitleItemBean getTwenty() {
        return twenty;
    }
}
