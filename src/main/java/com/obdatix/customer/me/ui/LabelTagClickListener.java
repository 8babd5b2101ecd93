/*
 * Per-tag click listener for a LabelActivity. The UserTagVos and TextView are fixed at
 * construction, so one instance serves one tag; a click is tracked, then onTagClick receives that
 * tag, its label and the clicked view.
 */
package com.obdatix.customer.me.ui;

import android.view.View;
import android.widget.TextView;

import com.obdatix.customer.me.entity.UserTagVos;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class LabelTagClickListener implements View.OnClickListener {
  private final LabelActivity activity;
  private final UserTagVos tag;
  private final TextView label;

  LabelTagClickListener(LabelActivity activity, UserTagVos tag, TextView label) {
    this.activity = activity;
    this.tag = tag;
    this.label = label;
  }

  @Override
  public void onClick(View view) {
    ClickTracker.onClick(view);
    activity.onTagClick(tag, label, view);
  }
}
