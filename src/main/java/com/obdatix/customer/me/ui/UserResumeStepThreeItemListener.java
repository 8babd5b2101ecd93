/*
 * Item-click listener for a UserResumeStepThreeActivity: ClickTracker.onItemClick receives this
 * listener and all four click arguments, then parent, view, position and id pass unchanged to the
 * activity's onListItemClick.
 */
package com.obdatix.customer.me.ui;

import android.view.View;
import android.widget.AdapterView;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class UserResumeStepThreeItemListener implements AdapterView.OnItemClickListener {
  private final UserResumeStepThreeActivity activity;

  UserResumeStepThreeItemListener(UserResumeStepThreeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    ClickTracker.onItemClick(this, parent, view, position, id);
    activity.onListItemClick(parent, view, position, id);
  }
}
