/*
 * View listener for a HealthCertainFragment; tracking through ClickTracker happens before the
 * fragment's onSubmitClick receives the clicked view.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class HealthCertainSubmitListener implements View.OnClickListener {
  private final HealthCertainFragment fragment;

  HealthCertainSubmitListener(HealthCertainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    fragment.onSubmitClick(view);
  }
}
