package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * A titled group of resources (e.g. today's jobs), with an optional "more" entry.
 */
public class JumpResource {

    public String title;
    public List<JumpEntity> resources;
    public JumpEntity jumpResource;
}
