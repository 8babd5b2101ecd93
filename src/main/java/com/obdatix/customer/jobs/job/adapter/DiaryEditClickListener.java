/*
 * Click handler for a row's recommit button that opens the diary edit route for its bound
 * SignBean.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.view.View;

import com.obdatix.customer.jobs.job.entity.SignBean;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class DiaryEditClickListener implements View.OnClickListener {
    private final SignBean bean;

    DiaryEditClickListener(SignBean bean) {
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        SignAdapter.onDiaryEditClick(bean, v);
    }
}
