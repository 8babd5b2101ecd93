/*
 * Click listener tied to one HomeDelegateAdapter.BottomHolder. Each click goes to ClickTracker,
 * then to that holder's onBottomClick.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class MoreClickListener implements View.OnClickListener {
	private final HomeDelegateAdapter.BottomHolder holder;

	MoreClickListener(HomeDelegateAdapter.BottomHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		ClickTracker.onClick(v);
		holder.onBottomClick(v);
	}
}
