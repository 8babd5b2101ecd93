package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;

import java.util.List;

/**
 * The banners of the sign-up success page; a tap opens the banner's link.
 */
public class SignSuccessBannerAdapter {

    private final Context context;
    private final List<JumpEntity> banners;

    public SignSuccessBannerAdapter(Context context, List<JumpEntity> banners) {
        this.context = context;
        this.banners = banners;
    }

    final void onItemClick(int position, View view) {
        RouteJumper.jump(context, banners.get(position));
    }
}
