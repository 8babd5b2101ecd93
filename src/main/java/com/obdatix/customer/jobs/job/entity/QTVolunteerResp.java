package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * The volunteer page: its banner (fouces) and its pages (resources), each a titled list of entries.
 */
public class QTVolunteerResp {
    private List<JumpEntity> fouces;
    private List<ResourcesBeanX> resources;

    public List<JumpEntity> getFouces() {
        return fouces;
    }

    public List<ResourcesBeanX> getResources() {
        return resources;
    }

    /**
     * One page: its title and entries.
     */
    public static class ResourcesBeanX {
        private String title;
        private List<JumpEntity> resources;

        public String getTitle() {
            return title;
        }

        public List<JumpEntity> getResources() {
            return resources;
        }
    }
}
