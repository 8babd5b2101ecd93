// Stand-in for the PictureSelector library, app fork (com.luck.picture.qts): reads system picker results; see README.
package com.luck.picture.qts;

import android.content.Intent;

import com.luck.picture.qts.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/** Reads picked items back from a picker result Intent. */
public final class PictureSelector {
    private PictureSelector() {
    }

    /** The picked items as LocalMedia with their file paths (see the lib stand-in). */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        for (String path : com.luck.picture.lib.PictureSelector.pickedPaths(data)) {
            result.add(new LocalMedia(path));
        }
        return result;
    }
}
