/*
 * Click listener for the history card at the end of the horizontal strip. Each click goes to
 * ClickTracker, then to the inner adapter's onMoreClick.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class NobelMoreClickListener implements View.OnClickListener {
	private final NobelJobAdapter.NobelJobListAdapter adapter;

	NobelMoreClickListener(NobelJobAdapter.NobelJobListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		ClickTracker.onClick(view);
		this.adapter.onMoreClick(view);
	}
}
