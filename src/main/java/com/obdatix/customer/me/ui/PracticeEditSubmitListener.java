/*
 * Submit listener for a PracticeEditActivity; ClickTracker logs the click first, then the
 * activity's onSubmitClick receives the view.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class PracticeEditSubmitListener implements View.OnClickListener {
  private final PracticeEditActivity activity;

  PracticeEditSubmitListener(PracticeEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    activity.onSubmitClick(view);
  }
}
