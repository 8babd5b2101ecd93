package com.obdatix.customer.jobs.job.ui;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

/**
 * The "take a photo" item of the wage complaint's photo sheet.
 */
final class CameraItemClick implements View.OnClickListener {

    private final AccountComplainFragment fragment;

    CameraItemClick(AccountComplainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        fragment.checkCameraPermission(v);
    }
}
