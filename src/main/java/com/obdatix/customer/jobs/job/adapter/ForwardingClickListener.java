/*
 * Click listener that records each click with ClickTracker and then asks its SignAdapter to
 * dismiss the popup for that view.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.view.View;

final class ForwardingClickListener implements View.OnClickListener {
  private final SignAdapter owner;

  ForwardingClickListener(SignAdapter owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    com.quanovan.mobile.analytics.track.click.ClickTracker.onClick(view);
    owner.dismissPopup(view);
  }
}
