/*
 * Submit listener for a LoginBindPhoneActivity; ClickTracker records the click and the activity's
 * onSubmitClick then receives the same view.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class LoginBindPhoneSubmitListener implements View.OnClickListener {
  private final LoginBindPhoneActivity activity;

  LoginBindPhoneSubmitListener(LoginBindPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    activity.onSubmitClick(view);
  }
}
