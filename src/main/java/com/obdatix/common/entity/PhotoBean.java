package com.obdatix.common.entity;

import java.io.File;

/**
 * An uploaded image as the upload endpoint answers it (imageMax is its URL), plus the local file
 * it came from, which the app fills in after the upload.
 */
public class PhotoBean {

    private int userImageId;
    private String imageMax;
    private String originFileName;
    private transient File file;

    public int getUserImageId() {
        return userImageId;
    }

    public void setUserImageId(int userImageId) {
        this.userImageId = userImageId;
    }

    public String getImageMax() {
        return imageMax;
    }

    public void setImageMax(String imageMax) {
        this.imageMax = imageMax;
    }

    /**
     * Path of the local file that was uploaded.
     */
    public String getOriginFileName() {
        return originFileName;
    }

    public void setOriginFileName(String originFileName) {
        this.originFileName = originFileName;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
