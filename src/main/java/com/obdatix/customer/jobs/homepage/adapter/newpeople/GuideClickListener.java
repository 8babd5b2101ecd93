/*
 * Records each click on the guide text with the click tracker, then has the holder given at
 * construction open its activity page.
 */
package com.obdatix.customer.jobs.homepage.adapter.newpeople;

import android.view.View;

import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class GuideClickListener implements View.OnClickListener {

    private final NewPeopleRedPacketAdapter.RedPacketViewHolder holder;

    GuideClickListener(NewPeopleRedPacketAdapter.RedPacketViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ClickTracker.onClick(view);
        holder.openActivityPage(view);
    }
}
