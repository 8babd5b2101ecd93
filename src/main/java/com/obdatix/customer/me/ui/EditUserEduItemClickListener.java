/*
 * List-item listener for an EditUserEduActivity. ClickTracker.onItemClick gets this listener plus
 * the parent, row view, position and id; the activity's onEduItemClick then receives those same
 * four values unchanged.
 */
package com.obdatix.customer.me.ui;

import android.view.View;
import android.widget.AdapterView;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class EditUserEduItemClickListener implements AdapterView.OnItemClickListener {
  private final EditUserEduActivity activity;

  EditUserEduItemClickListener(EditUserEduActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    ClickTracker.onItemClick(this, parent, view, position, id);
    activity.onEduItemClick(parent, view, position, id);
  }
}
