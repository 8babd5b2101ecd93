/*
 * Click listener for a LoginActivity that logs the view with ClickTracker, then calls the
 * activity's onLoginClick with it.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class LoginClickListener implements View.OnClickListener {
  private final LoginActivity activity;

  LoginClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    activity.onLoginClick(view);
  }
}
