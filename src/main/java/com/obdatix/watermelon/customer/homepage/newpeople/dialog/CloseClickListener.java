/*
 * Handles clicks on the award popup's close icon: it records the click with ClickTracker, then
 * hands off to NewPeopleAwardDialog to dismiss the popup and finish the activity.
 */
package com.obdatix.watermelon.customer.homepage.newpeople.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class CloseClickListener implements View.OnClickListener {
  private final Activity activity;
  private final PopupWindow window;

  CloseClickListener(Activity activity, PopupWindow window) {
    this.activity = activity;
    this.window = window;
  }

  @Override
  public void onClick(View v) {
    ClickTracker.onClick(v);
    NewPeopleAwardDialog.dismissAndFinish(activity, window, v);
  }
}
