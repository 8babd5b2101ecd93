/*
 * Submit listener for a LoginCodeActivity that logs the view with ClickTracker, then calls the
 * activity's onSubmitClick.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class LoginCodeSubmitListener implements View.OnClickListener {
  private final LoginCodeActivity activity;

  LoginCodeSubmitListener(LoginCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    activity.onSubmitClick(view);
  }
}
