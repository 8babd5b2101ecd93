/*
 * Builds a homepage section that shows a list of jump entries inside the parent holder's nested
 * recycler. The outer adapter reports exactly one item. initContent hides the header and calls
 * setupRecycler. setupRecycler uses a one-row grid for up to four entries and a horizontally
 * scrolling list for more, and attaches one reused ChannelListAdapter. The inner adapter binds
 * each entry and reports impressions and clicks with one-based positions. It can also start a home
 * guide on its first item. onRefresh pushes the current entries into the existing inner adapter.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.component.guide.GuideManager;
import com.obdatix.common.component.guide.GuideStep;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.component.HorizontalRecyclerView;
import com.obdatix.customer.jobs.homepage.constant.HomeDimens;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;
import com.obdatix.customer.jobs.homepage.component.holder.ActivityHolder;
import com.obdatix.customer.jobs.homepage.util.StatisticsUtils;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;

public class ChannelSectionAdapter extends ParentLayoutAdapter {
    /** 条目数达到该值时去掉容器边距，并由间距装饰计算横向间距 */
    private static int maxGridItems = 5;
    /**
     * Passed to the inner adapter for the event tracker; set only in the constructor.
     */
    private TrackPositionIdEntity trackPosition;
    /**
     * Current entries, read by initContent and onRefresh; setData replaces them without refreshing
     * any view.
     */
    private List<JumpEntity> jumpEntities;
    private ActivityHolder sectionDataSource;
    /**
     * Read only when the inner adapter is first created, so a bean set afterwards does not reach
     * an existing ChannelListAdapter.
     */
    private StatisticsBean statistics;
    /**
     * Created on the first setupRecycler and reused afterwards; its list is updated only by
     * onRefresh.
     */
    private ChannelListAdapter channelAdapter;
    /**
     * Built once from the list size at the first setupRecycler; its span count does not follow
     * later data.
     */
    private SpacingDecoration spacingDecoration;

    public void setStatistics(StatisticsBean statistics) {
        this.statistics = statistics;
    }

    /**
     * Statistics and entries are stored first because setupRecycler reads both when it creates the
     * inner adapter.
     */
    public ChannelSectionAdapter(List<JumpEntity> jumpEntities, ActivityHolder sectionDataSource, StatisticsBean bean,
                                 TrackPositionIdEntity trackPosition) {
        setStatistics(bean);
        setData(jumpEntities, sectionDataSource);
        this.trackPosition = trackPosition;
    }

    public void setData(List<JumpEntity> jumpEntities, ActivityHolder sectionDataSource) {
        this.jumpEntities = jumpEntities;
        this.sectionDataSource = sectionDataSource;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public ParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the parent container whose parentRecycler hosts the channel list.
        return new ParentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_vparent, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        // The whole section is one row of the outer layout; the entries live in the nested
        // recycler.
        return 1;
    }

    @Override
    protected void initContent(ParentViewHolder holder) {
        // The section has no header, so the parent holder's title and type label are hidden.
        holder.setTitleVisible(false);
        holder.setLocalTypeVisible(false);
        // jumpEntities must be non-null and non-empty here, because GridLayoutManager rejects a
        // span count of zero.
        setupRecycler(holder.parentRecycler, jumpEntities);
        int size = jumpEntities.size();
        // Example: seven entries scroll horizontally and lose the container margin, while four
        // entries keep it and sit in a four-column grid.
        if (size >= maxGridItems) {
            holder.removeContainerMargin();
        }
    }

    @Override
    public void onViewAttachedToWindow(ParentViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Calls the holder's onItemShow on every attach, so scrolling the section back into view
        // triggers it again.
        if (holder != null) {
            holder.onItemShow();
        }
    }

    /**
     * Has no effect until setupRecycler has created the inner adapter; the flag is read on the
     * next bind of position 0.
     */
    public void setShowGuide(boolean showGuide) {
        if (channelAdapter != null) {
            channelAdapter.setShowGuide(showGuide);
        }
    }

    @Override
    public void onRefresh(ParentViewHolder holder) {
        // Skipped before the first setupRecycler because there is no inner adapter yet; the full
        // notify rebinds every entry, which reruns the impression statistics in onBindViewHolder.
        if (channelAdapter != null && jumpEntities != null) {
            channelAdapter.setData(jumpEntities);
            channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The layout manager is replaced on every call, but the decoration and the inner adapter are
     * created only once.
     */
    private void setupRecycler(HorizontalRecyclerView recycler, List<JumpEntity> items) {
        if (spacingDecoration == null) {
            spacingDecoration = new SpacingDecoration(recycler.getContext(), items.size());
        }
        // 当item数少于等于4的时候采用网格布局
        if (items.size() <= 4) {
            recycler.setHorizontalMove(true);
            // The span count equals the entry count, so three entries give three equal columns in
            // a single row.
            GridLayoutManager manager = new GridLayoutManager(recycler.getContext(), items.size(), GridLayoutManager.VERTICAL, false);
            recycler.setLayoutManager(manager);
        } else {
            recycler.setHorizontalMove(false);
            LinearLayoutManager manager = new LinearLayoutManager(recycler.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recycler.setLayoutManager(manager);
        }
        if (channelAdapter == null) {
            channelAdapter = new ChannelListAdapter(items, statistics, trackPosition);
        }
        // Skips setting the same adapter again, which would make the recycler drop and rebind all
        // its views.
        if (recycler.getAdapter() != channelAdapter) {
            recycler.setAdapter(channelAdapter);
        }
    }

    /**
     * Adds horizontal gaps only when the list has at least maxGridItems entries. The first item
     * gets the section margin on its left and the last item the margin on its right. Every other
     * item gets a computed gap on its right.
     */
    static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private Context context;
        private int spanCount;

        public SpacingDecoration(Context context, int count) {
            this.context = context;
            spanCount = count;
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(rect, view, parent, state);
            if (spanCount < maxGridItems) {// 条目较少时不设置间距
                return;
            }
            // Uses the adapter position, so the first and last checks follow data order rather
            // than the on-screen order.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                rect.left = HomeDimens.margin;
            }
            if (position != spanCount - 1) {
                int screenWidth = DensityUtil.getScreenWidth(context);
                int width = DensityUtil.dp2px(context, 48);
                // Spreads the width left after one margin and four and a half 48dp icons over four
                // gaps. For example, a 1080px screen at density 3 with a 48px margin gives (1080 -
                // 48 - 648) / 4 = 96px.
                int space = (int)((screenWidth - HomeDimens.margin - width * 4.5) / 4.0);
                rect.right = space;
            } else {
                rect.right = HomeDimens.margin;
            }
        }
    }

    /**
     * Binds each entry to an icon, title and subtitle, choosing the grid or the horizontal item
     * layout by list size, and reports impressions and clicks to both statistics helpers.
     */
    static class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ChannelViewHolder> {

        List<JumpEntity> items;
        /**
         * Off by default; when on, binding position 0 may start the home guide.
         */
        private boolean showGuide = false;
        private StatisticsMapBean statisticsMap;
        private TrackPositionIdEntity trackPosition;

        public ChannelListAdapter(List<JumpEntity> items, StatisticsBean bean, TrackPositionIdEntity positionEntity) {
            setData(items);
           // The statistics map is built once here, so later changes to the outer statistics bean
           // are not seen.
           statisticsMap = new StatisticsMapBean(bean);
           this.trackPosition = positionEntity;
        }

        public void setShowGuide(boolean showGuide) {
            this.showGuide = showGuide;
        }

        /**
         * Replaces the list reference only; the caller must notify afterwards, as onRefresh does.
         */
        public void setData(List<JumpEntity> items) {
            this.items = items;
        }

        @Override
        public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the same threshold of four as setupRecycler, so grids get the grid item and
            // scrolling lists get the horizontal item; the size is passed so the holder can set
            // its width.
            if (items.size() <= 4) {
                return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_channel_item,
                        parent, false), items.size());
            } else {
                return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_channel_horizontal_item,
                        parent, false), items.size());
            }
        }

        @Override
        public void onBindViewHolder(ChannelListAdapter.ChannelViewHolder holder, int position) {
            JumpEntity jumpEntity = items.get(position);
            // Positions given to the holder and to statistics are one-based, so the first entry is
            // reported as 1.
            holder.bindData(jumpEntity, position + 1);
            StatisticsUtils.statisticListViewActionP(holder.icon.getContext(), statisticsMap, position + 1, jumpEntity);
            // A fresh listener per bind keeps the captured entity and position in step with a
            // recycled holder.
            holder.itemView.setOnClickListener(new ChannelItemClickListener(this, jumpEntity, holder, position));
            if (showGuide) {
                boolean canShow = GuideManager.getInstance().canShowHomeGuide(holder.itemView.getContext());
                // Only the first entry anchors the guide, and only when GuideManager allows it for
                // this context.
                if (canShow && position == 0) {
                    GuideManager.getInstance().addStep(new GuideStep(holder.itemView,
                            R.drawable.guide_at_home, 200, 2, 1), 1);
                    // The cast requires the item view's context to be an Activity; any other
                    // context throws ClassCastException here.
                    GuideManager.getInstance().showGuide((Activity) holder.itemView.getContext());
                    GuideManager.getInstance().setHomeGuideShow(holder.itemView.getContext());
                }
            }
        }

        /**
         * Navigates first, then reports the click to both trackers with position + 1, since the
         * listener supplies the zero-based position.
         */
        final void onItemClick(JumpEntity entity, ChannelViewHolder holder, int position, View view) {
            RouteJumper.jump(view.getContext(), entity);
            StatisticsUtils.statisticListViewActionC(holder.icon.getContext(), statisticsMap, position + 1, entity);
            EventTracker.statisticNewEventActionC(this.trackPosition, position+1, entity);
        }

        @Override
        public void onViewAttachedToWindow(ChannelViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            if (holder != null) {
                // Each attach, including one after scrolling back, reports an impression using the
                // holder's last bound entity and position.
                holder.onItemShow();
            }
        }

        @Override
        public int getItemCount() {
            // items must never be null, because this call would throw.
            return items.size();
        }

        /**
         * Inner class of ChannelListAdapter, so onItemShow uses that adapter's trackPosition.
         */
        class ChannelViewHolder extends RecyclerView.ViewHolder {
            private JumpEntity entity;
            /**
             * One-based, as set by bindData.
             */
            private int position;
            ImageView icon;
            TextView title;
            TextView subtitle;
            ConstraintLayout root;

            public ChannelViewHolder(View itemView, int limit) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_channel_icon);
                title = itemView.findViewById(R.id.tv_channel_title);
                subtitle = itemView.findViewById(R.id.tv_channel_detail);
                root = itemView.findViewById(R.id.root);
                // For the scrolling list each item gets 1/4.5 of the screen width, e.g. 1080 / 4.5
                // = 240px, so four items and half of a fifth are visible.
                if (limit > 4) {
                    ViewGroup.LayoutParams params = root.getLayoutParams();
                    try {
                        int screenWidth = DensityUtil.getScreenWidth((Activity) itemView.getContext());
                        params.width = (int)(screenWidth / 4.5);
                        root.setLayoutParams(params);
                    } catch (Exception e) {
                        // 获取屏幕宽度失败时保持原有宽度
                    }
                }
            }

            public void bindData(JumpEntity entity, int position) {
                this.entity = entity;
                this.position = position;
                title.setText(entity.title);
                subtitle.setText(entity.subTitle);
                ImageLoaderProvider.getLoader().displayImage(icon, entity.image);
            }

            public void onItemShow() {
                EventTracker.statisticNewEventActionP(trackPosition,position, entity);
            }
        }
    }

}
