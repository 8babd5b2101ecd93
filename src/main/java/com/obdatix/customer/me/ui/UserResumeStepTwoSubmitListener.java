package com.obdatix.customer.me.ui;

import android.view.View;

import com.obdatix.mobile.qtsui.dialog.listener.DialogClickListener;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

/**
 * Dialog click listener holding a UserResumeStepTwoActivity$1. It tracks the click first, then
 * calls that object's onSubmitClick.
 */
final class UserResumeStepTwoSubmitListener implements DialogClickListener {
  private final UserResumeStepTwoActivity$1 activity;

  UserResumeStepTwoSubmitListener(UserResumeStepTwoActivity$1 activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    activity.onSubmitClick(view);
  }
}
