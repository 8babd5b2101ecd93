/*
 * Click listener that stores a position and a JumpEntity. Each click goes to ClickTracker, then to
 * VPagerAdapter.onItemClick with the position, the entity and the clicked view, in that order.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class VPagerClickListener implements View.OnClickListener {
	private final VPagerAdapter adapter;
	private final int position;
	private final JumpEntity entity;

	VPagerClickListener(VPagerAdapter adapter, int position, JumpEntity entity) {
		this.adapter = adapter;
		this.position = position;
		this.entity = entity;
	}

	@Override
	public void onClick(View view) {
		ClickTracker.onClick(view);
		this.adapter.onItemClick(this.position, this.entity, view);
	}
}
