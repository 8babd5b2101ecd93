/*
 * Back listener holding a HealthCertainFragment; each click is tracked through ClickTracker and
 * then forwarded as-is to the fragment's onBackClick.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class HealthCertainBackListener implements View.OnClickListener {
  private final HealthCertainFragment fragment;

  HealthCertainBackListener(HealthCertainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    fragment.onBackClick(view);
  }
}
