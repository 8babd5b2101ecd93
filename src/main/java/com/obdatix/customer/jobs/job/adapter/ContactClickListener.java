/*
 * Click handler for a row's contact button that hands its bound SignBean to the owning
 * SignAdapter.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.view.View;

import com.obdatix.customer.jobs.job.entity.SignBean;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class ContactClickListener implements View.OnClickListener {
    private final SignAdapter owner;
    private final SignBean bean;

    ContactClickListener(SignAdapter owner, SignBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The click is logged first, then the adapter acts on the bean captured when the row was
        // bound.
        ClickTracker.onClick(v);
        owner.onContactClick(bean, v);
    }
}
