/*
 * Back listener for a ChangPwdWithSmsFragment: it reports the clicked view to ClickTracker and
 * afterwards forwards it to the fragment's onBackClick.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class ChangePwdWithSmsBackListener implements View.OnClickListener {
  private final ChangPwdWithSmsFragment fragment;

  ChangePwdWithSmsBackListener(ChangPwdWithSmsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    fragment.onBackClick(view);
  }
}
