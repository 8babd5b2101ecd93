// Stand-in for the PictureSelector library, app fork (com.luck.picture.qts): reads system picker results; see README.
package com.luck.picture.qts.entity;

/**
 * One picked item, known by its Uri string. Nothing is compressed, cut or copied here: the
 * compressed and Android Q paths are the picked item itself; there is no cut or original path.
 */
public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return path;
    }

    public String getAndroidQToPath() {
        return path;
    }

    public boolean isCompressed() {
        return false;
    }

    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }

    public boolean isOriginal() {
        return false;
    }

    public String getOriginalPath() {
        return null;
    }
}
