package com.obdatix.customer.jobs.homepage.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/**
 * The at-home tab (resourceCenter/userApp/resource/home/thirdPage/first).
 */
public class AtHomeEntity {

    /** The two pictures at the top. */
    private List<JumpEntity> topLocations;
    private Home home;
    /** The banner at the bottom. */
    private JumpEntity bottomLocation;

    public List<JumpEntity> getTopLocations() {
        return topLocations;
    }

    public Home getHome() {
        return home;
    }

    public JumpEntity getBottomLocation() {
        return bottomLocation;
    }

    /**
     * The at-home jobs, with a strip of tags (subResources) shown after the job at position
     * location.
     */
    public static class Home {
        private List<JumpEntity> resources;
        private List<JumpEntity> subResources;
        private int location;

        public List<JumpEntity> getResources() {
            return resources;
        }

        public List<JumpEntity> getSubResources() {
            return subResources;
        }

        public int getLocation() {
            return location;
        }

        public void setLocation(int location) {
            this.location = location;
        }
    }
}
