/*
 * Click listener for the more card at the end of PerfectWorkAdapter. Each click goes to
 * ClickTracker, then to that adapter's onMoreClick.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class PerfectMoreClickListener implements View.OnClickListener {
	private final PerfectWorkAdapter adapter;

	PerfectMoreClickListener(PerfectWorkAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		ClickTracker.onClick(view);
		this.adapter.onMoreClick(view);
	}
}
