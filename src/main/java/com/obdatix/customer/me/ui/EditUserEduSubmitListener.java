/*
 * Adapter item-click listener for an EditUserEduActivity: the listener itself and all four click
 * arguments go to ClickTracker.onItemClick, then parent, view, position and id pass unchanged to
 * onEduSubmitItemClick.
 */
package com.obdatix.customer.me.ui;

import android.view.View;
import android.widget.AdapterView;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class EditUserEduSubmitListener implements AdapterView.OnItemClickListener {
  private final EditUserEduActivity activity;

  EditUserEduSubmitListener(EditUserEduActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    ClickTracker.onItemClick(this, parent, view, position, id);
    activity.onEduSubmitItemClick(parent, view, position, id);
  }
}
