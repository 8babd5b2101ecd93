package com.obdatix.customer.task.util

import android.content.Context

import com.obdatix.common.entity.PhotoBean
import com.obdatix.mobile.qtsui.image.preview.ImagePreviewBuilder

/**
 * Opens the task photos full screen at index; nothing happens for an empty list.
 */
fun showPhoto(context: Context, photos: List<PhotoBean>?, index: Int) {
    if (photos.isNullOrEmpty()) {
        return
    }
    ImagePreviewBuilder.with(context).images(photos.map { it.imageMax }).index(index).show(null)
}
