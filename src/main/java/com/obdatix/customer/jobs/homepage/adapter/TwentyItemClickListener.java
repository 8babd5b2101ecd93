/*
 * Forwards a click on a regular item of the Twenty list to TwentyListAdapter.onItemClick once the
 * click tracker has recorded it; a new instance is made per bind, so the captured entity and
 * position match that bind.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class TwentyItemClickListener implements View.OnClickListener {
    private final TwentySectionAdapter.TwentyListAdapter adapter;
    private final JumpEntity entity;
    private final TwentySectionAdapter.TwentyViewHolder holder;
    private final int position;

    TwentyItemClickListener(TwentySectionAdapter.TwentyListAdapter adapter, JumpEntity entity, TwentySectionAdapter.TwentyViewHolder holder, int position) {
        this.adapter = adapter;
        this.entity = entity;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        adapter.onItemClick(entity, holder, position, v);
    }
}
