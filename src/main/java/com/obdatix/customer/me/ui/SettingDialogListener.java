/*
 * Dialog-button listener for a SettingFragment: ClickTracker gets this listener, the dialog and
 * the which button index, then onLogoutConfirmed receives the dialog and that index.
 */
package com.obdatix.customer.me.ui;

import android.content.DialogInterface;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class SettingDialogListener implements DialogInterface.OnClickListener {
  private final SettingFragment fragment;

  SettingDialogListener(SettingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ClickTracker.onClick(this, dialog, which);
    fragment.onLogoutConfirmed(dialog, which);
  }
}
