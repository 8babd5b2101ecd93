/*
 * Handles a tap on a banner image: it records the click with the analytics click tracker, then
 * hands the bound jump target back to its view holder, which navigates to it.
 */
package com.obdatix.customer.jobs.famouscompany.component;

import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

final class BannerClickListener implements View.OnClickListener {
    private final BannerViewHolder holder;
    private final JumpEntity jumpEntity;

    BannerClickListener(BannerViewHolder holder, JumpEntity jumpEntity) {
        this.holder = holder;
        this.jumpEntity = jumpEntity;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        holder.openJump(jumpEntity, v);
    }
}
