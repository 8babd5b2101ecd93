package com.obdatix.customer.me.ui;

import android.view.View;

import com.obdatix.mobile.qtsui.dialog.listener.DialogClickListener;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

/**
 * Dialog click listener holding a UserResumeStepTwoActivity. It tracks the click first, then
 * calls that object's onSubmitClick.
 */
final class UserResumeStepTwoSubmitListener implements DialogClickListener {
  private final UserResumeStepTwoActivity activity;

  UserResumeStepTwoSubmitListener(UserResumeStepTwoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    activity.onSubmitClick(view);
  }
}
