/*
 * Section adapter that shows a title row, one card per resource and, when the bean has a jump
 * resource, a more card at the end. The more card reuses the job card layout with its title,
 * reward and divider hidden. Job cards report exposure through StatisticsUtils on bind and through
 * EventTracker on attach. Clicks come back to onItemClick or onMoreClick, which route to the
 * entity and report the click. The more card is tracked at position 1 under its own
 * TrackPositionIdEntity, built from positionFir with 1009 as the second part.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;
import com.obdatix.customer.jobs.famouscompany.component.TitleViewHolder;
import com.obdatix.customer.jobs.homepage.util.StatisticsUtils;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.qimageloader.ImageLoaderProvider;

/**
 * 精选兼职：标题下为兼职卡片列表，末尾可带一张更多卡片
 */
public class PerfectWorkAdapter extends DelegateAdapter.Adapter {
    private HomeTitleItemBean bean;
    private StatisticsBean statistics;
    /**
     * The jump resource used to bind and click the more card. setData refreshes it.
     */
    private JumpEntity moreEntity;
    private int position;
    private TrackPositionIdEntity trackPosition;

    public void setData(HomeTitleItemBean bean) {
        this.bean = bean;
        moreEntity = bean.getJumpResource();
    }

    public PerfectWorkAdapter(HomeTitleItemBean bean, StatisticsBean statistics,TrackPositionIdEntity trackPosition) {
        setData(bean);
        this.statistics = statistics;
        // Wraps statistics in the StatisticsMapBean form that the StatisticsUtils calls in this
        // adapter take.
        statisticsMap = new StatisticsMapBean(statistics);
        // Read here and again on every setData, so it matches the jump resource that getItemCount
        // reads from the current bean.
        moreEntity = bean.getJumpResource();
        this.trackPosition = trackPosition;
    }

    private StatisticsMapBean statisticsMap;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // 101 is the title type from getItemViewType. Type 8, or any other type, builds a card.
        if (viewType == 101) {
            holder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_title, parent,false));
        } else {
            holder = new PerfectWorkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_perfect_work, parent,false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position == 0) {
            TitleViewHolder titleViewHolder = (TitleViewHolder)holder;
            // If StringUtil reports the title as empty, a string resource is shown instead.
            if(!StringUtil.isEmpty(bean.getTitle())){
                titleViewHolder.titleView.setText(bean.getTitle());
            }else{
                titleViewHolder.titleView.setText(R.string.home_quality_job_item);
            }

        } else {
            PerfectWorkViewHolder perfectHolder = (PerfectWorkViewHolder) holder;
            // Positions 1 to resources.size() are job cards, and the one after is the more card.
            // For example, with 3 resources, positions 1 to 3 are jobs and position 4 is the more
            // card.
            if (position <= bean.getResources().size()) {
                // Subtract one to skip the title row.
                final JumpEntity entity = (JumpEntity) bean.getResources().get(position - 1);
                perfectHolder.bindData(entity, position);

                // Visibility is set in both branches on every bind, because a recycled holder of
                // the same type may last have shown the more card.
                perfectHolder.rewardView.setVisibility(View.VISIBLE);
                perfectHolder.titleView.setVisibility(View.VISIBLE);
                perfectHolder.dividerView.setVisibility(View.VISIBLE);
                // The position kept here already counts from 1, because the title occupies
                // position 0.
                holder.itemView.setOnClickListener(new PerfectWorkClickListener(this, entity, holder, position));

                StatisticsUtils.statisticListViewActionP(holder.itemView.getContext(), statisticsMap, position, entity);
            } else {
                // Reached only when getItemCount counted the current bean's jump resource, so
                // moreEntity is that non-null entity.
                perfectHolder.bindData(moreEntity, position);

                perfectHolder.rewardView.setVisibility(View.GONE);
                perfectHolder.titleView.setVisibility(View.GONE);
                perfectHolder.dividerView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new PerfectMoreClickListener(this));
            }
        }
        this.position = position;
    }

    /**
     * The position is used as is, with no offset, because job cards already start at 1.
     */
    final void onItemClick(JumpEntity item, RecyclerView.ViewHolder holder, int position, View v) {
        RouteJumper.jump(v.getContext(), item);
        StatisticsUtils.statisticListViewActionC(holder.itemView.getContext(), statisticsMap, position, item);
        EventTracker.statisticNewEventActionC(trackPosition,position, item);
    }

    final void onMoreClick(View v) {
        // Reports position 1 under a tracking id built from positionFir with 1009 as the second
        // part. trackPosition must be non-null here.
        EventTracker.statisticNewEventActionC(new TrackPositionIdEntity(trackPosition.positionFir,1009L), 1, moreEntity);
        RouteJumper.jump(v.getContext(), moreEntity);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof PerfectWorkViewHolder) {
            ((PerfectWorkViewHolder) holder).onItemShow();
        } else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).onItemShow();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 101;
        } else {
            return 8;
        }
    }

    @Override
    public int getItemCount() {
        int size = bean.getResources().size() + 1;
        // For example, 4 resources plus a jump resource give 6 items: the title, four jobs and the
        // more card.
        return bean.getJumpResource() == null ? size : size + 1;
    }

    /**
     * Used for both job cards and the more card; onItemShow uses the stored position to tell them
     * apart.
     */
    private class PerfectWorkViewHolder extends RecyclerView.ViewHolder {
        private JumpEntity entity;
        private int position;

        ImageView coverView;
        TextView titleView;
        TextView rewardView;
        private View dividerView;

        public PerfectWorkViewHolder(View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.lay_perfect_work_cover);
            titleView = itemView.findViewById(R.id.tv_perfect_work_title);
            rewardView = itemView.findViewById(R.id.tv_perfect_work_reward);
            dividerView = itemView.findViewById(R.id.v_divide);
        }

        public void bindData(JumpEntity entity, int position) {
            this.entity = entity;
            this.position = position;
            titleView.setText(entity.title);
            rewardView.setText(entity.subTitle);

            ImageLoaderProvider.getLoader().displayImage(coverView, entity.image);
        }

        public void onItemShow() {
            // A bound position past the resource count marks the more card, which reports under
            // the 1009 id at position 1, the same as onMoreClick.
            if(position > bean.getResources().size()){
                EventTracker.statisticNewEventActionP(new TrackPositionIdEntity(trackPosition.positionFir,1009L), 1, entity);
            }else{
                EventTracker.statisticNewEventActionP(trackPosition, position, entity);
            }
        }
    }
}
