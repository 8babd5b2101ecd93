package com.obdatix.customer.jobs.job.ui;

import android.view.View;
import android.widget.AdapterView;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

/**
 * Hands a tap on a recommended job of the sign-up success page to the activity.
 */
final class RecommendItemClickListener implements AdapterView.OnItemClickListener {

    private final SignSuccessActivity activity;

    RecommendItemClickListener(SignSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClickTracker.onItemClick(this, parent, view, position, id);
        activity.onRecommendItemClick(parent, view, position, id);
    }
}
