/*
 * DialogClickListener for a FeedbackActivity that records the click in ClickTracker before passing
 * the clicked view on to the activity's onSubmitClick.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

import com.obdatix.mobile.qtsui.dialog.listener.DialogClickListener;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class FeedbackSubmitListener implements DialogClickListener {
  private final FeedbackActivity activity;

  FeedbackSubmitListener(FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    activity.onSubmitClick(view);
  }
}
