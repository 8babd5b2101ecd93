/*
 * DialogInterface listener for a UserResumeStepOneActivity; the listener, dialog and button index
 * go to ClickTracker, and then the dialog and index are forwarded to onDialogClick.
 */
package com.obdatix.customer.me.ui;

import android.content.DialogInterface;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class UserResumeStepOneDialogListener implements DialogInterface.OnClickListener {
  private final UserResumeStepOneActivity activity;

  UserResumeStepOneDialogListener(UserResumeStepOneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ClickTracker.onClick(this, dialog, which);
    activity.onDialogClick(dialog, which);
  }
}
