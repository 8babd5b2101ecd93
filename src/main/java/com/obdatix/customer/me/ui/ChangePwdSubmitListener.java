/*
 * Submit listener for a ChangePwdFragment that logs the click with ClickTracker, then hands the
 * clicked view to the fragment's onSubmitClick.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class ChangePwdSubmitListener implements View.OnClickListener {
  private final ChangePwdFragment fragment;

  ChangePwdSubmitListener(ChangePwdFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    fragment.onSubmitClick(view);
  }
}
