/*
 * Builds a titled homepage section that shows jump entries in a horizontal list inside the parent
 * holder's recycler, with an optional "view more" label in the header. initContent sets up the
 * horizontal layout and an edge decoration, then calls onRefresh. onRefresh creates or refreshes
 * the single TwentyListAdapter and sets the title. The view-more label is wired only after that,
 * because its code reads the list adapter. Items report impressions on bind and on attach, and
 * report clicks through the two listener classes, all with one-based positions. When a jump
 * resource exists, the label is also registered in computerMap under a string key.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;
import com.obdatix.customer.jobs.homepage.util.StatisticsUtils;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TwentySectionAdapter extends ParentLayoutAdapter {
    /**
     * Source of the title, the item list and the optional view-more target; setData replaces it
     * without refreshing anything.
     */
    private HomeTitleItemBean titleItem;
    /**
     * Created on the first onRefresh and reused afterwards.
     */
    private TwentyListAdapter listAdapter;
    private static final int twentyItemLimit = 10;
    private HorizontalEdgeDecoration spacingDecoration;
    private BottomSpacingDecoration headerListener;
    /**
     * Starts as a private map; setComputerMap can swap in another map but ignores null, so this
     * field stays non-null.
     */
    private Map<String, ViewAndDataEntity> computerMap = new ConcurrentHashMap<>();
    private TrackPositionIdEntity trackPosition;
    /**
     * Both beans are read only when onRefresh first creates the list adapter, so setStatisticsBean
     * must be called before that to take effect.
     */
    private StatisticsBean listBean;
    private StatisticsBean moreBean;

    public TwentySectionAdapter(HomeTitleItemBean bean, TrackPositionIdEntity positionEntity) {
        setData(bean);
        this.trackPosition = positionEntity;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public TwentySectionAdapter setStatisticsBean(StatisticsBean listBean, StatisticsBean moreBean) {
        this.listBean = listBean;
        this.moreBean = moreBean;
        return this;
    }

    public void setData(HomeTitleItemBean bean) {
        this.titleItem = bean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed view type, different from ChannelSectionAdapter's 1.
        return 2;
    }

    @Override
    protected void initContent(ParentViewHolder holder) {
        // Drops the container margin so the list reaches the screen edges; onRefresh repeats this
        // when it first creates the adapter.
        holder.removeContainerMargin();
        LinearLayoutManager manager = new LinearLayoutManager(holder.parentRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false);
        holder.parentRecycler.setLayoutManager(manager);
        if (headerListener == null || spacingDecoration == null) {
            int gap = 8;
            // titleItem and its resource list must be non-null here; the decoration is built from
            // the current resource count with a gap of 8.
            spacingDecoration = new HorizontalEdgeDecoration(titleItem.getResources().size(), gap);
            holder.parentRecycler.addItemDecoration(spacingDecoration);
        }
        // Must run before the view-more block, because that block calls listAdapter, which
        // onRefresh creates on the first pass.
        onRefresh(holder);
        if (titleItem.getJumpResource() != null ) {
            holder.setLocalTypeVisible(true);
            // The view-more entry is reported at the slot after the last item, so with 10 items
            // its index is 11.
            StatisticsUtils.statisticListViewActionP(holder.itemView.getContext(), listAdapter.getMoreMapBean(), listAdapter.getItemCount() + 1);
            holder.localTypeText.setText("查看更多 > ");
            holder.localTypeText.setCompoundDrawables(null, null, null, null);
            holder.localTypeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    // Reports to both trackers before navigating to the jump resource.
                    EventTracker.statisticNewEventActionC(trackPosition, 201L, titleItem.getJumpResource());
                    StatisticsUtils.statisticListViewActionC(holder.itemView.getContext(), listAdapter.getMoreMapBean(), listAdapter.getItemCount() + 1);
                    RouteJumper.jump(v.getContext(), titleItem.getJumpResource());
                }
            });
            if (computerMap != null) {
                // The key joins positionFir, positionSec and 1201 as text, so values 3 and 7 give
                // "371201"; a later put with the same key replaces the earlier entry.
                StringBuilder builder = new StringBuilder();
                builder.append(trackPosition.positionFir);
                builder.append(trackPosition.positionSec);
                builder.append(1201L);
                computerMap.put(builder.toString(), new ViewAndDataEntity(trackPosition, 201L, holder.localTypeText, titleItem.getJumpResource()));
            }
        } else {
            // Without a jump resource the label is hidden, and no click handler or map entry is
            // set up.
            holder.setLocalTypeVisible(false);
        }
    }

    @Override
    public void onViewAttachedToWindow(ParentViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder != null) {
            // Calls the holder's onItemShow on every attach, so the section reports again when it
            // comes back into view.
            holder.onItemShow();
        }
    }

    @Override
    protected void onRefresh(ParentViewHolder holder) {
        // The first pass creates the adapter, chains the statistics beans and attaches it. Later
        // passes load fresh data, reattach the adapter if the recycler holds another one, and
        // notify everything.
        if (listAdapter == null) {
            listAdapter = new TwentyListAdapter(titleItem.getResources(), titleItem.getJumpResource(), trackPosition)
                    .setListBean(listBean).setMoreBean(moreBean);
            holder.removeContainerMargin();
            holder.parentRecycler.setAdapter(listAdapter);
        } else {
            listAdapter.setData(titleItem.getResources(), titleItem.getJumpResource());
            if (holder.parentRecycler.getAdapter() != listAdapter) {
                holder.parentRecycler.setAdapter(listAdapter);
            }
            listAdapter.notifyDataSetChanged();
        }
        // Falls back to a fixed string resource when the title is empty.
        if (!StringUtil.isEmpty(titleItem.getTitle())) {
            holder.titleText.setText(titleItem.getTitle());
        } else {
            holder.titleText.setText(R.string.home_perfect_task);
        }
    }

    public void setComputerMap(Map<String, ViewAndDataEntity> computerMap) {
        // Null is ignored, so the current map is kept.
        if (computerMap != null) {
            this.computerMap = computerMap;
        }
    }

    /**
     * Inner class of TwentySectionAdapter, so onItemShow reports with the section's trackPosition.
     */
    class TwentyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView logo;
        TextView money;
        LinearLayout container;
        private JumpEntity entity;
        private int position;
        private boolean hidden;

        /**
         * Hides the title, logo and salary views and sets hidden; bindData undoes all of this.
         */
        private void hideContent(JumpEntity moreEntity) {
            title.setVisibility(View.GONE);
            hidden = true;
            money.setVisibility(View.GONE);
            logo.setVisibility(View.GONE);
        }

        public TwentyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_twenty_title);
            logo = (ImageView) itemView.findViewById(R.id.iv_twenty_logo);
            money = (TextView) itemView.findViewById(R.id.tv_twenty_money);
        }

        /**
         * Resets visibility on every bind, because a recycled holder may have been hidden by
         * hideContent; title and salary go through StringUtil before display.
         */
        public void bindData(JumpEntity entity, int position) {
            // One-based, as passed by onBindViewHolder.
            this.position = position;
            this.entity = entity;
            title.setText(StringUtil.getNonNUllString(entity.title));
            hidden = false;
            title.setVisibility(View.VISIBLE);
            ImageLoaderProvider.getLoader().displayCircleImage(logo, entity.image);
            logo.setVisibility(View.VISIBLE);
            money.setText(StringUtil.getNoNullString(entity.salaryDesc));
            money.setVisibility(View.VISIBLE);
        }

        public void onItemShow() {
            EventTracker.statisticNewEventActionP(trackPosition, position, entity);
        }


    }

    /**
     * Binds resources to circular logo, title and salary views. Item clicks go to their own entry
     * and view-more clicks go to moreEntity, and each kind uses its own statistics map.
     */
    class TwentyListAdapter extends RecyclerView.Adapter<TwentyViewHolder> {
        private List<JumpEntity> items;
        private JumpEntity moreEntity;
        private StatisticsMapBean listMapBean;
        private StatisticsMapBean moreMapBean;
        private TrackPositionIdEntity trackPosition;

        public TwentyListAdapter(List<JumpEntity> items, JumpEntity moreEntity, TrackPositionIdEntity positionEntity) {
            setData(items, moreEntity);
            this.trackPosition = positionEntity;
        }

        /**
         * Each setter wraps its bean in a new StatisticsMapBean; onRefresh chains both right after
         * construction.
         */
        public TwentyListAdapter setListBean(StatisticsBean bean) {
            listMapBean = new StatisticsMapBean(bean);
            return this;
        }

        public TwentyListAdapter setMoreBean(StatisticsBean bean) {
            moreMapBean = new StatisticsMapBean(bean);
            return this;
        }

        public StatisticsMapBean getMoreMapBean() {
            return moreMapBean;
        }


        /**
         * Replaces the references only; onRefresh notifies afterwards.
         */
        public void setData(List<JumpEntity> items, JumpEntity moreEntity) {
            this.items = items;
            this.moreEntity = moreEntity;
        }

        @Override
        public TwentyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TwentyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_daily_twenty, parent, false));
        }

        @Override
        public void onBindViewHolder(TwentyViewHolder holder, int position) {
            // 超出数据范围的位置作为查看更多入口
            if (position < items.size()) {
                // The position is passed one-based to the holder and to statistics, and zero-based
                // to the listener.
                JumpEntity entity = items.get(position);
                holder.bindData(entity, position + 1);
                StatisticsUtils.statisticListViewActionP(holder.itemView.getContext(), listMapBean, position + 1, entity);
                holder.itemView.setOnClickListener(new TwentyItemClickListener(this, entity, holder, position));
            } else {
                // Hides the item content and reports an impression with the view-more map and no
                // entity.
                holder.hideContent(moreEntity);
                StatisticsUtils.statisticListViewActionP(holder.itemView.getContext(), moreMapBean, position + 1);
                holder.itemView.setOnClickListener(new TwentyMoreClickListener(this, holder, position));
            }
        }

       /**
        * Navigates first, then reports the click to both trackers with position + 1.
        */
       final void onItemClick(JumpEntity entity, TwentyViewHolder holder, int position, View view) {
            RouteJumper.jump(view.getContext(), entity);
            StatisticsUtils.statisticListViewActionC(holder.itemView.getContext(), listMapBean, position + 1, entity);
            EventTracker.statisticNewEventActionC(trackPosition, position+1, entity);
        }

        /**
         * Unlike onItemClick, sends only the list statistics here, with no entity and no event
         * tracker call.
         */
        final void onMoreClick(TwentyViewHolder holder, int position, View view) {
            RouteJumper.jump(view.getContext(), moreEntity);
            StatisticsUtils.statisticListViewActionC(holder.itemView.getContext(), moreMapBean, position + 1);
        }

        @Override
        public void onViewAttachedToWindow(TwentyViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            if (holder != null) {
                // Each attach reports an impression with the holder's last bound entity and
                // one-based position.
                holder.onItemShow();
            }
        }

        @Override
        public int getItemCount() {
            // Counts only the resource entries; items must not be null.
            return items.size();
        }
    }
}
