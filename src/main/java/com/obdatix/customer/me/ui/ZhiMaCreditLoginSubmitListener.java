/*
 * Listener for the ZhiMaCreditLoginActivity auth button; ClickTracker logs the view first, then
 * onAuthClick receives it and starts the authorization request.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class ZhiMaCreditLoginSubmitListener implements View.OnClickListener {
  private final ZhiMaCreditLoginActivity activity;

  ZhiMaCreditLoginSubmitListener(ZhiMaCreditLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    activity.onAuthClick(view);
  }
}
