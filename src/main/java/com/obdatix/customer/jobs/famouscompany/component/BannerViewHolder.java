/*
 * Binds one banner row: it loads the jump entity's image into the banner view and attaches a click
 * listener that routes to that entity's target through the router.
 */
package com.obdatix.customer.jobs.famouscompany.component;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.qimageloader.ImageLoaderProvider;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    ImageView bannerView;

    public BannerViewHolder(View view) {
        super(  view);
        bannerView = view.findViewById(R.id.famous_iv_list_banner);
    }

    public void setData(JumpEntity jumpEntity){
        // A null entity returns before anything is set, so a recycled holder keeps its previous
        // image and click listener.
        if(jumpEntity == null){
            return;
        }
        ImageLoaderProvider.getLoader().displayImage(bannerView,jumpEntity.image);
        bannerView.setOnClickListener(new BannerClickListener(this,jumpEntity));
    }

    final void openJump(JumpEntity jumpEntity, View view){
        RouteJumper.jump(bannerView.getContext(), jumpEntity);
    }
}
