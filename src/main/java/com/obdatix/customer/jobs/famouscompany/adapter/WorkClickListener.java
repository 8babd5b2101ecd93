/*
 * Click handler for one job row in MixedWorkAdapter: it records the click, then passes the bound
 * work entry and holder to MixedWorkAdapter.onWorkClick, which opens a resource jump or the job
 * detail screen.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.view.View;

import com.obdatix.customer.jobs.famouscompany.component.JobViewHolder;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class WorkClickListener implements View.OnClickListener {

    /**
     * The job bound when the listener was created; a new listener is set on each bind.
     */
    private final WorkEntity work;
    private final JobViewHolder holder;

    WorkClickListener(WorkEntity work, JobViewHolder holder) {
        this.work =work;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        MixedWorkAdapter.onWorkClick(work,holder,v);
    }
}
