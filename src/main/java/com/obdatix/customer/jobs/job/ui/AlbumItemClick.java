package com.obdatix.customer.jobs.job.ui;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

/**
 * The "choose from the album" item of the wage complaint's photo sheet.
 */
final class AlbumItemClick implements View.OnClickListener {

    private final AccountComplainFragment fragment;

    AlbumItemClick(AccountComplainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        fragment.takeLocalPhoto(v);
    }
}
