/*
 * Click listener for one job card in the horizontal strip. It keeps the inner adapter, entity,
 * view holder and position (counted from 0) from bind time. Each click goes to ClickTracker, then
 * to onItemClick, which adds one to the position for statistics.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class NobelJobClickListener implements View.OnClickListener {
	private final NobelJobAdapter.NobelJobListAdapter adapter;
	private final JumpEntity entity;
	private final RecyclerView.ViewHolder holder;
	private final int position;

	NobelJobClickListener(NobelJobAdapter.NobelJobListAdapter adapter, JumpEntity entity, RecyclerView.ViewHolder holder, int position) {
		this.adapter = adapter;
		this.entity = entity;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		ClickTracker.onClick(view);
		this.adapter.onItemClick(this.entity, this.holder, this.position, view);
	}
}
