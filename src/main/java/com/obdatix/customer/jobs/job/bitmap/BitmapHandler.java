/*
 * Callback contract through which code hands a produced Bitmap to a consumer.
 */
package com.obdatix.customer.jobs.job.bitmap;

import android.graphics.Bitmap;

public interface BitmapHandler {
    void createBitmap(Bitmap bitmap);
}
