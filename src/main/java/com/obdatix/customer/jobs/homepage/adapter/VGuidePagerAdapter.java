/*
 * Pages a list of JumpEntity banners for a vlayout pager. Each image is sized to the screen width
 * minus 32dp at a 343:70 ratio and drawn with rounded corners. The adapter keeps its own copy of
 * the entities, which setDataSet replaces. Binding hands each page's index and entity to a
 * GuidePagerClickListener. onItemClick records a tracked click, then either calls the optional
 * OnItemClickListener or jumps through RouteJumper.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.RecyclablePagerAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.holder.PagerViewHolder;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

public class VGuidePagerAdapter extends RecyclablePagerAdapter<PagerViewHolder> {

    private Context context;

    /**
     * The adapter's own list. The constructor and setDataSet copy items into it, so later changes
     * to the caller's list are not seen here.
     */
    private List<JumpEntity> jumpEntities = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Corner radius passed to the image loader. Bind uses 1 whenever this is zero or negative.
     */
    private int imgRoundRadius = 1;
    private TrackPositionIdEntity trackPositionId;
    private int itemWidth, itemHeight;

    public void setImgRoundRadius(int imgRoundRadius) {
        this.imgRoundRadius = imgRoundRadius;
    }


    public VGuidePagerAdapter(Context context, BannerDelegateAdapter adapter, List<JumpEntity> jumpEntities, RecyclerView.RecycledViewPool viewPool, TrackPositionIdEntity trackPositionId) {
        super(adapter, viewPool);
        this.context = context;
        this.jumpEntities.addAll(jumpEntities);
        this.trackPositionId = trackPositionId;
        // For example, a 1080 px screen at density 3 gives 1080 - 96 = 984 px of width and 984 ×
        // 70 / 343 = 200 px of height after truncation.
        itemWidth = DensityUtil.getScreenWidth(this.context) - DensityUtil.dp2px(this.context, 32);
        itemHeight = (int) (itemWidth * 70f / 343f);
    }

    @Override
    public int getCount() {
        return jumpEntities == null ? 0 : jumpEntities.size();
    }

    @Override
    public void onBindViewHolder(PagerViewHolder holder, final int index) {
        ImageView imageView = holder.itemView.findViewById(R.id.iv_home_image);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Params are replaced only when they are missing or have a different height, so a recycled
        // page keeps its params.
        if (params == null || params.height != itemHeight) {
            ConstraintLayout.LayoutParams lay = new ConstraintLayout.LayoutParams(itemWidth, itemHeight);
            imageView.setLayoutParams(lay);
        }
        View content = holder.itemView.findViewById(R.id.content_ll);
        final JumpEntity entity = jumpEntities.get(index);
        if (entity != null) {
            String imgUrl = entity.image;
            if (TextUtils.isEmpty(entity.title)) {
                content.setVisibility(View.GONE);
            } else {
                // Both horizontal paddings equal the image height, but only the left padding is
                // checked before setting them.
                if (content.getPaddingLeft() != itemHeight) {
                    content.setPadding(itemHeight, 0, itemHeight, 0);
                }
                content.setVisibility(View.VISIBLE);
            }
            if (!StringUtil.isEmpty(imgUrl)) {
                ImageLoaderProvider.getLoader().displayRoundCornersImage(imageView, imgUrl, imgRoundRadius > 0 ? imgRoundRadius : 1, 0);
            } else {
                imageView.setImageDrawable(null);
            }
            // A new listener is set on each bind and carries this page's index and entity.
            imageView.setOnClickListener(new GuidePagerClickListener(this, index, entity));
        } else {
            content.setVisibility(View.GONE);
            imageView.setOnClickListener(null);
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
        // The first and last indexes are folded inward for tracking. With five items, index 0 is
        // reported as 3, index 4 as 1, and other indexes as they are.
        int position = index;
        int maxPosition = jumpEntities.size() - 1;
        if (index == 0) {
            position = maxPosition - 1;
        } else if (index == maxPosition) {
            position = 1;
        }
        EventTracker.statisticNewEventActionC(trackPositionId, position, entity);
        // A set listener replaces the route jump, but the click event above is still recorded.
        if (onItemClickListener == null) {
            RouteJumper.jump(view.getContext(), entity);
        } else {
            onItemClickListener.onImageViewClick(entity);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public interface OnItemClickListener {
        void onImageViewClick(JumpEntity url);
    }

    /**
     * 更新数据
     *
     * @param newDataSet 更新的数据
     */
    public void setDataSet(List<JumpEntity> newDataSet) {
        // The pager is notified once with zero items before the new items are added and it is
        // notified again. A null newDataSet makes addAll throw after the list is already cleared.
        jumpEntities.clear();
        notifyDataSetChanged();
        jumpEntities.addAll(newDataSet);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
