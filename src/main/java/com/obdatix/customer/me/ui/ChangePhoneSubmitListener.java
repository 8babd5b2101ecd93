/*
 * Submit listener for a ChangePhoneActivity; each click is logged through ClickTracker before the
 * view is forwarded to the activity's onSubmitClick handler.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class ChangePhoneSubmitListener implements View.OnClickListener {
  private final ChangePhoneActivity activity;

  ChangePhoneSubmitListener(ChangePhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    activity.onSubmitClick(view);
  }
}
