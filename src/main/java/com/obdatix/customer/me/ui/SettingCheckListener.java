/*
 * View listener for a SettingFragment that logs the click with ClickTracker, then calls
 * navigateAccountSecurity with the view.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class SettingCheckListener implements View.OnClickListener {
  private final SettingFragment fragment;

  SettingCheckListener(SettingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    fragment.navigateAccountSecurity(view);
  }
}
