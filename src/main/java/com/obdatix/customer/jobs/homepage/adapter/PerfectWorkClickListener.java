/*
 * Click listener for one job card of PerfectWorkAdapter. It keeps the entity, the holder and the
 * position the card was bound with, which counts from 1. Each click goes to ClickTracker, then to
 * onItemClick, which uses that position as is.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class PerfectWorkClickListener implements View.OnClickListener {
	private final PerfectWorkAdapter adapter;
	private final JumpEntity entity;
	private final RecyclerView.ViewHolder holder;
	private final int position;

	PerfectWorkClickListener(PerfectWorkAdapter adapter, JumpEntity entity, RecyclerView.ViewHolder holder, int position) {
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
