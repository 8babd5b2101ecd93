package com.obdatix.customer.jobs.famouscompany.entity;

/**
 * A picture or video of a company's gallery; for a video, url is the video and cover its picture.
 */
public class ImageEntity {
    private String url;
    private boolean video;
    private String title;
    private String cover;

    public String getUrl() {
        return url;
    }

    public boolean isVideo() {
        return video;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }
}
