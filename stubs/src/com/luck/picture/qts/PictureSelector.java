// Stand-in for the PictureSelector library, app fork (com.luck.picture.qts): reads system picker results; see README.
package com.luck.picture.qts;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.qts.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/** Reads picked items back from a picker result Intent. */
public final class PictureSelector {
    private PictureSelector() {
    }

    /** The picked items (data, or every clipData entry) as LocalMedia with the Uri string as path. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clip = data.getClipData();
        if (clip != null && clip.getItemCount() > 0) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    result.add(new LocalMedia(uri.toString()));
                }
            }
        } else if (data.getData() != null) {
            result.add(new LocalMedia(data.getData().toString()));
        }
        return result;
    }
}
