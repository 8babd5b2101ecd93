/*
 * Back listener for a LoginBindPhoneActivity; ClickTracker records the click and the activity's
 * onBackClick then receives the same view.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class LoginBindPhoneBackListener implements View.OnClickListener {
  private final LoginBindPhoneActivity activity;

  LoginBindPhoneBackListener(LoginBindPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    activity.onBackClick(view);
  }
}
