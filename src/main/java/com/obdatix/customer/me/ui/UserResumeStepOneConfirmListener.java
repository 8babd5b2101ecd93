/*
 * DialogInterface listener for a UserResumeStepOneActivity; the listener, dialog and button index
 * go to ClickTracker, and then the dialog and index are forwarded to onConfirmClick.
 */
package com.obdatix.customer.me.ui;

import android.content.DialogInterface;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class UserResumeStepOneConfirmListener implements DialogInterface.OnClickListener {
  private final UserResumeStepOneActivity activity;

  UserResumeStepOneConfirmListener(UserResumeStepOneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ClickTracker.onClick(this, dialog, which);
    activity.onConfirmClick(dialog, which);
  }
}
