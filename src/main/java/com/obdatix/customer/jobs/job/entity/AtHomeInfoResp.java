package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * The home tab's header: banners (guides), resource entries (channels) and today's jobs (home).
 */
public class AtHomeInfoResp {

    private List<JumpEntity> guides;
    private List<JumpEntity> channels;
    private JumpResource home;

    public List<JumpEntity> getGuides() {
        return guides;
    }

    public List<JumpEntity> getChannels() {
        return channels;
    }

    public JumpResource getHome() {
        return home;
    }
}
