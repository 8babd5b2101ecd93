/*
 * Name, image and description of a job tag, used as the header of its job list; the name and image
 * can be set as well as read, while the description can only be read.
 */
package com.obdatix.customer.jobs.homepage.bean;

/**
 * A job tag (tagCenter/coreTag/getById): the header of its job list.
 */
public class JianzhiTagEntity {

    private String name;
    private String image;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }
}
