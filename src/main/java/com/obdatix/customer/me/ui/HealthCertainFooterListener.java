/*
 * DialogClickListener bound to a HealthCertainFragment: onClick reports the view to ClickTracker,
 * then calls the fragment's onFooterClick with the same view.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.obdatix.mobile.qtsui.dialog.listener.DialogClickListener;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class HealthCertainFooterListener implements DialogClickListener {
  private final HealthCertainFragment fragment;

  HealthCertainFooterListener(HealthCertainFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    fragment.onFooterClick(view);
  }
}
