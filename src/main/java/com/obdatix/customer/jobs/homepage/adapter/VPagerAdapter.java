/*
 * Pages a JumpEntity banner list for a vlayout pager, loading each image with a placeholder and
 * routing taps through onItemClick. The constructor's list is kept by reference, so getCount and
 * binding follow changes the caller makes to it. Each click sends a numbered statistics code, then
 * a tracked click event, then a route jump.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.RecyclablePagerAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.holder.PagerViewHolder;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;
import java.util.Locale;

public class VPagerAdapter extends RecyclablePagerAdapter<PagerViewHolder> {

    private Context context;

    /**
     * The caller's list, not a copy. When it is null, getCount reports zero pages.
     */
    private List<JumpEntity> jumpEntities;
    private TrackPositionIdEntity trackPositionId;

    public VPagerAdapter(Context context, BannerDelegateAdapter adapter, List<JumpEntity> jumpEntities, RecyclerView.RecycledViewPool viewPool, TrackPositionIdEntity trackPositionId) {
        super(adapter, viewPool);
        this.context = context;
        this.jumpEntities = jumpEntities;
        this.trackPositionId = trackPositionId;
    }

    @Override
    public int getCount() {
        return jumpEntities == null ? 0 : jumpEntities.size();
    }

    @Override
    public void onBindViewHolder(PagerViewHolder holder, final int index) {
        // The page is forced to fill its parent on every bind.
        holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ImageView imageView = holder.itemView.findViewById(R.id.iv_home_image);
        JumpEntity entity = jumpEntities.get(index);
        if (entity != null) {
            String imgUrl = entity.image;
            // With an empty URL no load runs, and the image view keeps whatever drawable it
            // already had.
            if (!StringUtil.isEmpty(imgUrl)) {
                ImageLoaderProvider.getLoader().displayImage(imageView, imgUrl, R.drawable.place_holder);
            }
            // A null entity sets no listener in this bind.
            imageView.setOnClickListener(new VPagerClickListener(this, index, entity));
        }
    }

    /**
     * item点击事件
     *
     * @param index
     * @param entity
     * @param view
     */
    final void onItemClick(int index, JumpEntity entity, View view) {
        // Uses the raw index, so index 0 gives the code C0000001.
        String code = String.format(Locale.US, "%04d", index + 1);
        StatisticsUtil.simpleStatisticsResourceIdAction(context, "C000" + code, entity.resourceId);

        // Tracking instead folds the edge indexes. With five items, index 0 is reported as 3 and
        // index 4 as 1, while the statistics code above still uses the raw index.
        int position = index;
        int maxPosition = jumpEntities.size() - 1;
        if (index == 0) {
            position = maxPosition - 1;
        } else if (index == maxPosition) {
            position = 1;
        }
        EventTracker.statisticNewEventActionC(trackPositionId, position, entity);
        RouteJumper.jump(view.getContext(), entity);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

}
