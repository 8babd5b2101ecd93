/*
 * Builds a homepage block from a title row and a horizontal list of at most ten enterprise cards,
 * on top of ParentLayoutAdapter, whose holder supplies the title text, the "more" text and the
 * inner RecyclerView. initContent sets up the inner list: it creates EnterpriseListAdapter once
 * and later only swaps its data, while onRefresh notifies that adapter. Each card holder reports
 * exposure when attached and when bound. Through EnterpriseClickListener it jumps to the card's
 * JumpEntity and reports the click. When a jump resource exists, the "more" text view is
 * registered in computerMap, which a caller can share through setComputerMap.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;
import com.obdatix.customer.jobs.homepage.util.StatisticsUtils;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;
import com.quanovan.qimageloader.glide.GlideHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 由title和与title横向滚动的企业列表组成
 */
public class TitledEnterpriseAdapter extends ParentLayoutAdapter {
    /**
     * Gap in dp; it is converted to pixels with DensityUtil when the decoration is first built.
     */
    private static final int ITEM_SPACE = 10;

    private HomeTitleItemBean titleBean;
    private StatisticsMapBean listStatistics;
    private StatisticsMapBean titleStatistics;
    /**
     * Created in the first initContent call and reused after that.
     */
    private EnterpriseListAdapter adapter;
    private TrackPositionIdEntity trackPosition;

    private HorizontalEdgeDecoration spaceDecoration;
    /**
     * Starts as a private map. setComputerMap can swap in a shared one, and it ignores null, so
     * this field never becomes null.
     */
    private Map<String, ViewAndDataEntity> computerMap = new ConcurrentHashMap<>();

    public TitledEnterpriseAdapter(HomeTitleItemBean titleBean, StatisticsMapBean listStatistics,
                                   StatisticsMapBean titleStatistics, TrackPositionIdEntity trackPosition) {
        this.titleBean = titleBean;
        this.listStatistics = listStatistics;
        this.titleStatistics = titleStatistics;
        this.trackPosition = trackPosition;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    protected void initContent(ParentViewHolder holder) {
        holder.titleText.setText(titleBean.getTitle());
        // A new horizontal LinearLayoutManager is set each time initContent runs.
        holder.parentRecycler.setLayoutManager(new LinearLayoutManager(holder.parentRecycler.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        // The decoration is built only once and removed before it is added, so the spacing does
        // not stack. The item count is taken at that first bind, so later changes to the resource
        // list size do not reach it.
        if (spaceDecoration == null) {
            spaceDecoration = new HorizontalEdgeDecoration(titleBean.getResources().size(),
                    DensityUtil.dp2px(holder.titleText.getContext(), ITEM_SPACE));
        }
        holder.parentRecycler.removeItemDecoration(spaceDecoration);
        holder.parentRecycler.addItemDecoration(spaceDecoration);
        // updateData only swaps the references without notifying; the list redraws through
        // onRefresh's notifyDataSetChanged.
        if (adapter == null) {
            adapter = new EnterpriseListAdapter(titleBean.getResources(), listStatistics, trackPosition);
            holder.parentRecycler.setAdapter(adapter);
        } else {
            adapter.updateData(titleBean.getResources(), listStatistics, trackPosition);
        }
        // Covers a holder whose RecyclerView does not yet hold the cached adapter, for example one
        // created after the adapter was first built.
        if (holder.parentRecycler.getAdapter() != adapter) {
            holder.parentRecycler.setAdapter(adapter);
        }
        holder.setParentMargin(new Rect(0, 0, 0, 0));
        // The "more" link appears only when a jump resource exists; otherwise it is hidden.
        if (titleBean.getJumpResource() != null) {
            holder.setLocalTypeVisible(true);
            holder.localTypeText.setText("查看更多 > ");
            // Clear any compound drawables so that no icon shows beside the link text.
            holder.localTypeText.setCompoundDrawables(null, null, null, null);
            holder.localTypeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    // The click event, id 201, is recorded before the jump starts.
                    EventTracker.statisticNewEventActionC(trackPosition, 201L, titleBean.getJumpResource());
                    RouteJumper.jump(v.getContext(), titleBean.getJumpResource());
                }
            });
            if (computerMap != null) {
                // The key is built by string concatenation. For example, positionFir 2 and
                // positionSec 5 give "251201". Each bind overwrites the same key, so there is one
                // entry per block position.
                String key = String.valueOf(trackPosition.positionFir) + trackPosition.positionSec + String.valueOf(1201L);
                ViewAndDataEntity entity = new ViewAndDataEntity(trackPosition, 201L, holder.localTypeText, titleBean.getJumpResource());
                computerMap.put(key, entity);
            }
        } else {
            holder.setLocalTypeVisible(false);
        }
    }

    public void setComputerMap(Map<String, ViewAndDataEntity> map) {
        if (map != null) {
            this.computerMap = map;
        }
    }

    @Override
    public void onViewAttachedToWindow(ParentViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder != null) {
            // Exposure for the title block comes from the holder's own onItemShow on each attach.
            holder.onItemShow();
        }
    }

    @Override
    protected void onRefresh(ParentViewHolder holder) {
        if (adapter != null) {
            // Before the first initContent the adapter is still null, so a refresh then does
            // nothing.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 3;
    }

    private class EnterpriseListAdapter extends RecyclerView.Adapter<EnterpriseViewHolder> {
        private List<JumpEntity> jobList;
        private StatisticsMapBean statistics;
        private TrackPositionIdEntity trackPosition;

        /**
         * Upper limit on how many cards the horizontal list shows.
         */
        private static final int MAX_COUNT = 10;

        public EnterpriseListAdapter(List<JumpEntity> jobList, StatisticsMapBean statistics, TrackPositionIdEntity trackPosition) {
            this.jobList = jobList;
            this.statistics = statistics;
            this.trackPosition = trackPosition;
        }

        public void updateData(List<JumpEntity> jobList, StatisticsMapBean statistics, TrackPositionIdEntity trackPosition) {
            this.jobList = jobList;
            this.statistics = statistics;
            this.trackPosition = trackPosition;
        }

        @Override
        public EnterpriseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EnterpriseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_famouse_enterprise, parent, false));
        }

        @Override
        public void onBindViewHolder(EnterpriseViewHolder holder, int position) {
            if (position < jobList.size()) {
                // The adapter position is 0-based and the holder gets it as 1-based, so the first
                // card is bound as 1.
                holder.bindData(jobList.get(position), position + 1);
            }
        }

        @Override
        public void onViewAttachedToWindow(EnterpriseViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            if (holder != null) {
                holder.onItemShow();
            }
        }

        @Override
        public int getItemCount() {
            // The list is capped at MAX_COUNT: 15 resources show 10 cards, and 4 resources show 4.
            return jobList.size() <= MAX_COUNT ? jobList.size() : MAX_COUNT;
        }
    }

    class EnterpriseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set in bindData. Before the first bind, entity is null and position is 0.
         */
        private JumpEntity entity;
        private int position;

        ImageView backgroundView;//背景图
        ImageView enterpriseIcon;
        TextView nameView;

        public EnterpriseViewHolder(View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.ivBackGround);
            enterpriseIcon = itemView.findViewById(R.id.iv_enterprise_icon);
            nameView = itemView.findViewById(R.id.tv_enterprise_name);
        }

        public void onItemShow() {
            // The 1-based card position is passed as the event id, so the third card reports 3.
            EventTracker.statisticNewEventActionP(trackPosition, position, entity);
        }

        public void bindData(JumpEntity entity, int position) {
            this.entity = entity;
            this.position = position;
            nameView.setText(entity.title);
            // The background goes through the shared image loader, while the logo goes through
            // Glide with a listener.
            ImageLoaderProvider.getLoader().displayImage(backgroundView, entity.image);
            GlideHelper.with(enterpriseIcon).load(entity.subLogo).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                            boolean isFirstResource) {
                    // Returning false keeps Glide's normal failure handling.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    // Sets the drawable directly. Returning false then lets Glide still deliver it
                    // to the target as usual.
                    enterpriseIcon.setImageDrawable(resource);
                    enterpriseIcon.invalidate();
                    return false;
                }
            }).into(enterpriseIcon);
            // A new listener is set on each bind and carries this bind's entity and position.
            backgroundView.setOnClickListener(new EnterpriseClickListener(this, entity, position));
            // List-level exposure is recorded on every bind, separately from the attach event in
            // onItemShow.
            StatisticsUtils.statisticListViewActionP(itemView.getContext(), listStatistics, position, entity);
        }

        final void openEntity(JumpEntity entity, int position, View v) {
            // The jump runs first, then two click statistics: one list-level and one keyed by the
            // card's position.
            RouteJumper.jump(v.getContext(), entity);
            StatisticsUtils.statisticListViewActionC(itemView.getContext(), listStatistics, position, entity);
            EventTracker.statisticNewEventActionC(trackPosition, position, entity);
        }
    }
}
