/*
 * Section adapter for a horizontally scrolling job strip inside a ParentLayoutAdapter card, with
 * an optional history card at the end. initContent gives the holder's inner RecyclerView a
 * horizontal layout manager, a shared edge decoration and zero parent margin, then calls
 * onRefresh. onRefresh creates or rebinds a single NobelJobListAdapter and sets the card title.
 * The inner adapter shows one card per resource, plus one more card when the bean has a jump
 * resource. Cards report an exposure when attached, and on click they route and report. Job cards
 * are tracked with positions counted from 1, and the history card with the fixed position 201.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;
import com.obdatix.customer.jobs.homepage.util.StatisticsUtils;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;

/**
 * 精选赏金单：横向滚动列表，末尾可带一个 历史精选赏金单 入口
 */
public class NobelJobAdapter extends ParentLayoutAdapter {
    /**
     * Spacing in dp, converted to pixels with the recycler's context for the edge decoration.
     */
    private static final int SPACING = 10;
    private HomeTitleItemBean bean;
    /**
     * Created on the first onRefresh, then reused for every holder and every later refresh.
     */
    private NobelJobListAdapter listAdapter;
    private StatisticsMapBean statistics;
    private TrackPositionIdEntity trackPosition;

    /**
     * Created once, on the first initContent call.
     */
    private HorizontalEdgeDecoration decoration;

    public void setData(HomeTitleItemBean bean) {
        this.bean = bean;
    }

    public NobelJobAdapter(HomeTitleItemBean bean, StatisticsMapBean statistics,TrackPositionIdEntity trackPosition) {
        setData(bean);
        this.statistics = statistics;
        this.trackPosition = trackPosition;
    }

    @Override
    public int getItemViewType(int position) {
        return 7;
    }


    /**
     * 初始化内容
     */
    @Override
    protected void initContent(ParentViewHolder holder) {
        holder.setLocalTypeVisible(false);
        // Each call to initContent sets a new horizontal layout manager that is not reversed.
        holder.parentRecycler.setLayoutManager(new LinearLayoutManager(holder.parentRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Removed before adding because addItemDecoration stacks on each call. Its item count is the resource
        // size at the first call and is not changed by a later setData.
        if (decoration == null) {
            decoration = new HorizontalEdgeDecoration(bean.getResources().size(),DensityUtil.dp2px(holder.parentRecycler.getContext(),SPACING));
        }
        holder.parentRecycler.removeItemDecoration(decoration);
        holder.parentRecycler.addItemDecoration(decoration);

        // Sets a zero margin on all four sides of the parent card.
        holder.setParentMargin(new Rect(0, 0, 0, 0));

        // Binds the data as the last step, so one call to initContent leaves the holder fully
        // filled.
        onRefresh(holder);
    }

    @Override
    protected void onRefresh(ParentViewHolder holder) {
        // The first refresh creates and attaches the inner adapter. Later refreshes rebind both
        // lists and redraw every item, and attach the adapter to a holder that lacks it.
        if (listAdapter == null) {
            listAdapter = new NobelJobListAdapter(bean.getResources(), statistics,trackPosition,bean.getJumpResource());
            holder.parentRecycler.setAdapter(listAdapter);
        } else {
            listAdapter.bind(bean.getResources(), bean.getJumpResource());
            listAdapter.notifyDataSetChanged();
        }
        // Handles a holder whose recycler has another adapter or none, for example when the list
        // adapter already existed before this holder was set up.
        if (holder.parentRecycler.getAdapter() != listAdapter) {
            holder.parentRecycler.setAdapter(listAdapter);
        }

        // If StringUtil reports the title as empty, a string resource is shown instead.
        if(!StringUtil.isEmpty(bean.getTitle())){
            holder.titleText.setText(bean.getTitle());
        }else{
            holder.titleText.setText(R.string.home_nobel_job_item);
        }
    }

    @Override
    public void onViewAttachedToWindow(ParentViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder != null) {
            holder.onItemShow();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * Inner adapter over a resource list and an optional more entity. Positions below list.size()
     * are job cards. The next position is the history card, which exists only when moreEntity is
     * non-null.
     */
    class NobelJobListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_JOB = 1;
        private static final int TYPE_MORE = 2;
        private List<JumpEntity> list;
        private JumpEntity moreEntity;
        private StatisticsMapBean statistics;
        private TrackPositionIdEntity trackPosition;

        public NobelJobListAdapter(List<JumpEntity> list, StatisticsMapBean statistics, TrackPositionIdEntity trackPosition,JumpEntity moreEntity) {
            bind(list,moreEntity);
            this.statistics = statistics;
            this.trackPosition = trackPosition;
        }

        /**
         * Only swaps the references. Callers must call notifyDataSetChanged afterwards, as
         * onRefresh does.
         */
        private void bind(List<JumpEntity> list,JumpEntity moreEntity) {
            this.list = list;
            this.moreEntity = moreEntity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == TYPE_JOB) {
                holder = new NobelJobViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_nobel_job, parent,false));
            } else {
                holder = new MoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_nobel_history, parent,false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Uses the same split as getItemViewType, so the casts below match the holder type
            // created for this position.
            if (position < list.size()) {
                final JumpEntity entity = list.get(position);
                NobelJobViewHolder jobViewHolder = (NobelJobViewHolder) holder;
                // Statistics count positions from 1, so inner position 0 is reported as 1.
                jobViewHolder.bindData(entity, position + 1);
                StatisticsUtils.statisticListViewActionP(holder.itemView.getContext(), statistics, position + 1, entity);
                // The listener keeps the position counted from 0; onItemClick adds one before
                // reporting.
                holder.itemView.setOnClickListener(new NobelJobClickListener(this, entity, holder, position));
            } else {//more
                MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
                moreViewHolder.bindData(moreEntity);
                // No position is stored here, because onMoreClick reports under the fixed position
                // 201.
                holder.itemView.setOnClickListener(new NobelMoreClickListener(this));
            }
        }

        /**
         * Routes, then reports with position + 1, which matches the exposure numbers sent from
         * onBindViewHolder.
         */
        final void onItemClick(JumpEntity item, RecyclerView.ViewHolder holder,int position, View v) {
            RouteJumper.jump(v.getContext(), item);
            StatisticsUtils.statisticListViewActionC(holder.itemView.getContext(), statistics, position + 1, item);
            EventTracker.statisticNewEventActionC(trackPosition,position + 1, item);
        }

        final void onMoreClick( View v) {
            // Here the click event is sent before the jump, the opposite order to onItemClick.
            EventTracker.statisticNewEventActionC(trackPosition,201L, moreEntity);
            RouteJumper.jump(v.getContext(), moreEntity);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            if (holder instanceof NobelJobViewHolder) {
                ((NobelJobViewHolder) holder).onItemShow();
            } else if (holder instanceof MoreViewHolder) {
                ((MoreViewHolder) holder).onItemShow();
            }
        }

        @Override
        public int getItemCount() {
            // For example, 5 resources and a more entity give 6 items, with the history card at
            // position 5. Without a more entity the count is 5.
            return list.size() + (moreEntity == null ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            return position < list.size() ? TYPE_JOB : TYPE_MORE;
        }
    }

    /**
     * position holds the value counted from 1 that onBindViewHolder passes in, and onItemShow
     * reports it.
     */
    class NobelJobViewHolder extends RecyclerView.ViewHolder {

        private JumpEntity entity;
        private int position;

        ConstraintLayout layout;
        TextView titleView;
        TextView subTitleView;

        public NobelJobViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_nobel_job_title);
            subTitleView = itemView.findViewById(R.id.tv_nobel_job_sub_title);
            layout = itemView.findViewById(R.id.lay_nobel_job);
        }

        public void bindData(JumpEntity entity, int position) {
            this.entity = entity;
            this.position = position;

            // The image is given to the loader with the ConstraintLayout itself as the target.
            ImageLoaderProvider.getLoader().displayImage(layout, entity.image);
            titleView.setText(entity.title);
            subTitleView.setText(entity.subTitle);
        }

        public void onItemShow() {
            // Uses the outer adapter's trackPosition, which is the same object onRefresh gives to
            // the inner adapter.
            EventTracker.statisticNewEventActionP(trackPosition,position, entity);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {

        private JumpEntity entity;

        RelativeLayout layout;
        TextView textView;

        public MoreViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.lay_more_back);
            textView = itemView.findViewById(R.id.tv_more);
        }

        public void bindData(JumpEntity entity) {
            this.entity = entity;

            ImageLoaderProvider.getLoader().displayImage(layout, entity.image);
        }

        public void onItemShow() {
            // The history card's exposure always uses the fixed position 201, the same as
            // onMoreClick.
            EventTracker.statisticNewEventActionP(trackPosition,201L, entity);
        }
    }

}
