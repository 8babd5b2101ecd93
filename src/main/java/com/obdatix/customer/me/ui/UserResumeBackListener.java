/*
 * Back listener for a UserResumeBaseActivity; ClickTracker logs the click, then the activity's
 * onBackClick receives the clicked view.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class UserResumeBackListener implements View.OnClickListener {
  private final UserResumeBaseActivity activity;

  UserResumeBackListener(UserResumeBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    activity.onBackClick(view);
  }
}
