/*
 * Handles a click on one company cell in the star grid: it records the click with ClickTracker,
 * then passes the bound holder and company to CompanyListAdapter.onItemClick, which opens that
 * company's detail screen.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdatix.customer.jobs.famouscompany.entity.CompanyStarEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class CompanyClickListener implements View.OnClickListener {

    private final RecyclerView.ViewHolder holder;
    private final CompanyStarEntity data;

    CompanyClickListener(RecyclerView.ViewHolder holder, CompanyStarEntity data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        CompanyStarAdapter.CompanyListAdapter.onItemClick(holder,data,v);
    }
}
