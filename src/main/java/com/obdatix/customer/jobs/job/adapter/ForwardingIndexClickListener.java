/*
 * View click listener fixed to one position at construction: each click is recorded with
 * ClickTracker and then handed with that position to SignSuccessBannerAdapter.onItemClick.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.view.View;

final class ForwardingIndexClickListener implements View.OnClickListener {
    private final SignSuccessBannerAdapter adapter;

    private final int position;

    ForwardingIndexClickListener(SignSuccessBannerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        com.quanovan.mobile.analytics.track.click.ClickTracker.onClick(view);
        adapter.onItemClick(position, view);
    }
}
