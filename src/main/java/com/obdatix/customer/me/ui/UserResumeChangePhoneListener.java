/*
 * DialogClickListener for a UserResumeBaseActivity; after ClickTracker logs the view, the
 * activity's change_by_phone method is called with that same view.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.obdatix.mobile.qtsui.dialog.listener.DialogClickListener;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class UserResumeChangePhoneListener implements DialogClickListener {
  private final UserResumeBaseActivity activity;

  UserResumeChangePhoneListener(UserResumeBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    activity.change_by_phone(view);
  }
}
