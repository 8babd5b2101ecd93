/*
 * Click listener bound to one parent view holder. Each click goes to ClickTracker first, then to
 * the adapter's onRefreshClick along with that holder and the clicked view.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class HolderClickListener implements View.OnClickListener {
	private final HomeTitleAdapter adapter;
	private final ParentLayoutAdapter.ParentViewHolder holder;

	HolderClickListener(HomeTitleAdapter adapter, ParentLayoutAdapter.ParentViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		ClickTracker.onClick(view);
		this.adapter.onRefreshClick(this.holder, view);
	}
}
