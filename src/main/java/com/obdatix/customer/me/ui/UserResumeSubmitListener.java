/*
 * Submit listener for a UserResumeBaseActivity; ClickTracker logs the click, then the activity's
 * onSubmitClick receives the clicked view.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class UserResumeSubmitListener implements View.OnClickListener {
  private final UserResumeBaseActivity activity;

  UserResumeSubmitListener(UserResumeBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    activity.onSubmitClick(view);
  }
}
