// Stand-in for the PictureSelector library (com.luck.picture.lib): hands picking to the system picker; see README.
package com.luck.picture.lib.entity;

/**
 * One picked item, known by its Uri string. Nothing is compressed here, so the compressed path is
 * the picked item itself.
 */
public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return path;
    }
}
