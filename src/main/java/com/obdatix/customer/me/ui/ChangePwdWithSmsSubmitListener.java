/*
 * Submit listener for a ChangPwdWithSmsFragment; ClickTracker sees the click first, then the same
 * view goes to the fragment's onSubmitClick handler.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class ChangePwdWithSmsSubmitListener implements View.OnClickListener {
  private final ChangPwdWithSmsFragment fragment;

  ChangePwdWithSmsSubmitListener(ChangPwdWithSmsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    fragment.onSubmitClick(view);
  }
}
