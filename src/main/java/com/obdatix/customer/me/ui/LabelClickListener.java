/*
 * Click listener for a LabelActivity: it logs the view with ClickTracker, then calls the
 * activity's onLabelClick with that view.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class LabelClickListener implements View.OnClickListener {
  private final LabelActivity activity;

  LabelClickListener(LabelActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    activity.onLabelClick(view);
  }
}
