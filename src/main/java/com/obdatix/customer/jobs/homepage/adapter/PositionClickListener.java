/*
 * Click listener that holds one JumpEntity, its HomeTitleAdapter.JobItemViewHolder and a position
 * for HomeTitleAdapter.JobItemAdapter. Each click goes to ClickTracker, then to onJobClick with
 * those values and the clicked view.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class PositionClickListener implements View.OnClickListener {
	private final HomeTitleAdapter.JobItemAdapter adapter;
	private final JumpEntity entity;
	private final HomeTitleAdapter.JobItemViewHolder holder;
	private final int position;

	PositionClickListener(HomeTitleAdapter.JobItemAdapter adapter, JumpEntity entity, HomeTitleAdapter.JobItemViewHolder holder, int position) {
		this.adapter = adapter;
		this.entity = entity;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		ClickTracker.onClick(view);
		this.adapter.onJobClick(this.entity, this.holder, this.position, view);
	}
}
