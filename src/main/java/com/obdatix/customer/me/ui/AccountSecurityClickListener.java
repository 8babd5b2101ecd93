/*
 * Forwards button clicks to an AccountSecurityActivity: onClick reports the view to ClickTracker
 * first, then passes that same view to the activity's onSecurityClick.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class AccountSecurityClickListener implements View.OnClickListener {
  private final AccountSecurityActivity activity;

  AccountSecurityClickListener(AccountSecurityActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    activity.onSecurityClick(view);
  }
}
