/*
 * Click handler for the contact popup's SMS row that hands its SignBean to the owning SignAdapter.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.view.View;

import com.obdatix.customer.jobs.job.entity.SignBean;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class SmsClickListener implements View.OnClickListener {
    private final SignAdapter owner;
    private final SignBean bean;

    SmsClickListener(SignAdapter owner, SignBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The click is logged first, then the adapter acts on the bean set when the popup was
        // shown.
        ClickTracker.onClick(v);
        owner.onSmsClick(bean, v);
    }
}
