/*
 * Click listener bound to one JumpEntity. Each click goes to ClickTracker first, then to the
 * adapter's onJumpEntityClick along with that entity and the clicked view.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class JumpEntityClickListener implements View.OnClickListener {
	private final HomeTitleAdapter adapter;
	private final JumpEntity entity;

	JumpEntityClickListener(HomeTitleAdapter adapter, JumpEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View view) {
		ClickTracker.onClick(view);
		this.adapter.onJumpEntityClick(this.entity, view);
	}
}
