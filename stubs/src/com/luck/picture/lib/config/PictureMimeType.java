// Stand-in for the PictureSelector library (com.luck.picture.lib): hands picking to the system picker; see README.
package com.luck.picture.lib.config;

/** Media type codes. */
public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
