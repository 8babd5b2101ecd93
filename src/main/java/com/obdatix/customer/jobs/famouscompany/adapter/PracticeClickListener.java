/*
 * Handles a click on one practice row: it reports the click to ClickTracker first, then passes the
 * practice, its holder and the view to PracticeDelegateAdapter.onPracticeClick, which opens the
 * detail route.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.obdatix.customer.jobs.famouscompany.component.PracticeViewHolder;
import com.obdatix.customer.jobs.job.entity.PracticesMode;

final class PracticeClickListener implements View.OnClickListener {
    private final PracticesMode practice;
    private final PracticeViewHolder holder;

    PracticeClickListener(PracticesMode practice, PracticeViewHolder holder) {
        this.practice = practice;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
      ClickTracker.onClick(view);
        PracticeDelegateAdapter.onPracticeClick(practice, holder, view);
    }
}
