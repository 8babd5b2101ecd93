/*
 * View listener for a SettingFragment that logs the click with ClickTracker, then calls
 * showLogoutDialog with the view.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class SettingClickListener implements View.OnClickListener {
  private final SettingFragment fragment;

  SettingClickListener(SettingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    fragment.showLogoutDialog(view);
  }
}
