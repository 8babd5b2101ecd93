/*
 * Drives a linear vlayout section made of a title row, two resource rows and, when there are at
 * least four resources, a change/more row. Resources are shown two at a time as pages. currentPage
 * picks which pair rows 1 and 2 show, and change() advances it with wraparound and rebinds only
 * those two rows. Binding registers each tracked view in a view-to-data map and reports exposure.
 * Click listeners call back into handleItemClick, handleChangeClick and handleJumpClick to
 * navigate and report clicks. setData replaces the content and restarts at the first page.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.quanovan.qimageloader.ImageLoaderProvider;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;
import com.obdatix.customer.jobs.homepage.util.StatisticsUtils;
import com.obdatix.customer.jobs.homepage.viewholder.ChangeMoreViewHolder;
import com.obdatix.customer.jobs.famouscompany.component.TitleViewHolder;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TitleDelegateAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = TitleDelegateAdapter.class.getSimpleName();
    private HomeTitleItemBean titleItem;

    /**
     * Zero-based index of the pair of resources in view; rows 1 and 2 show resources currentPage*2
     * and currentPage*2+1.
     */
    private int currentPage = 0;

    private static final int MIN_RESOURCE_COUNT = 4;
    public static final int PAGE_SIZE = 2;
    /**
     * Counts whole pairs only, by integer division: 5 resources give 5/2 = 2 pages.
     */
    private int pageCount = 0;
    /**
     * Optional; when it is set, change() sends it an empty message after every page change.
     */
    private Handler handler;

    /**
     * 埋点控件相关
     */
    private Map<String, ViewAndDataEntity> viewDataMap = new ConcurrentHashMap<>();
    private StatisticsMapBean itemStatistics;
    private StatisticsMapBean actionStatistics;
    private TrackPositionIdEntity trackPosition;

    public TitleDelegateAdapter(HomeTitleItemBean titleItem, StatisticsMapBean itemStatistics, StatisticsMapBean actionStatistics, TrackPositionIdEntity trackPosition) {
        setData(titleItem);
        this.itemStatistics = itemStatistics;
        this.actionStatistics = actionStatistics;
        this.trackPosition = trackPosition;
    }

    public void setData(HomeTitleItemBean titleItem) {
        this.titleItem = titleItem;
        pageCount = titleItem.getResources().size() / PAGE_SIZE;

        // Restarting at the first page keeps the page index within the pages of the new resources.
        currentPage = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType: 101 is the title, 9 is a resource row, and
        // anything else (102) is the change/more row.
        if (viewType == 101) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_title, parent, false));
        } else if (viewType == 9) {
            return new VolunteerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_volunteer, parent, false));
        } else {
            return new ChangeMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_change_more, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            // An empty title falls back to a fixed string resource.
            if (!StringUtil.isEmpty(titleItem.getTitle())) {
                titleHolder.titleView.setText(titleItem.getTitle());
            } else {
                titleHolder.titleView.setText(R.string.home_volunteer_item);
            }
        } else if (position >= 1 && position <= 2) {
            // Rows 1 and 2 map to list index currentPage*2 + position - 1. On page 1, row 2 shows
            // index 3, which is reported as position 4 in exposure and tracking.
            JumpEntity entity = titleItem.getResources().get(currentPage * PAGE_SIZE + position - 1);
            VolunteerViewHolder vHolder = (VolunteerViewHolder) holder;
            vHolder.bindData(entity, currentPage * PAGE_SIZE + position);
            registerView(holder.itemView, currentPage * PAGE_SIZE + position, entity);
            // Exposure is reported on every bind, so a page change reports the two newly shown
            // resources.
            StatisticsUtils.statisticListViewActionP(holder.itemView.getContext(), itemStatistics, currentPage * PAGE_SIZE + position, entity);

            // The listener keeps the row number, not the list index; handleItemClick adds the page
            // offset when the row is clicked.
            holder.itemView.setOnClickListener(new VolunteerClickListener(this, entity, holder, position));
        } else {
            ChangeMoreViewHolder changeMoreHolder = (ChangeMoreViewHolder) holder;

            // Placeholder entity with businessType 1. The row uses it when the title item has no
            // jump resource, and it is always the data registered for the change view.
            JumpEntity entity = new JumpEntity();
            entity.businessType = 1;
            changeMoreHolder.bindData(trackPosition, titleItem.getJumpResource() == null ? entity : titleItem.getJumpResource());

            // Tracking indexes 201 and 202 match the positions reported when the change and more
            // views are clicked.
            registerView(changeMoreHolder.changeView, 201, entity);
            registerView(changeMoreHolder.moreView, 202, titleItem.getJumpResource());
            // Reports exposure of both actions, numbered 1 and 2 in actionStatistics. On click,
            // handleJumpClick reports 1 and handleChangeClick reports 2.
            StatisticsUtils.statisticListViewActionP(changeMoreHolder.changeView.getContext(), actionStatistics, 1);
            StatisticsUtils.statisticListViewActionP(changeMoreHolder.changeView.getContext(), actionStatistics, 2);
            changeMoreHolder.changeView.setOnClickListener(new ChangeMoreClickListener(this, changeMoreHolder));
            changeMoreHolder.moreView.setOnClickListener(new JumpClickListener(this, changeMoreHolder));
        }
    }

    final void handleItemClick(JumpEntity entity, RecyclerView.ViewHolder holder, int position, View v) {
        RouteJumper.jump(v.getContext(), entity);
        // currentPage is read at click time. A page change rebinds rows 1 and 2 and replaces their
        // listeners, so the offset matches the entity that was shown.
        StatisticsUtils.statisticListViewActionC(holder.itemView.getContext(), itemStatistics, currentPage * PAGE_SIZE + position, entity);
        EventTracker.statisticNewEventActionC(trackPosition, currentPage * PAGE_SIZE + position, entity);
    }

    final void handleChangeClick(ChangeMoreViewHolder myHolder, View v) {
        // The page advances before the click is reported.
        change();

        StatisticsUtils.statisticListViewActionC(myHolder.changeView.getContext(), actionStatistics, 2);
        // The change action reports an empty JumpEntity at the fixed position 201.
        EventTracker.statisticNewEventActionC(trackPosition, 201L, new JumpEntity());
    }

    final void handleJumpClick(ChangeMoreViewHolder myHolder, View v) {
        // Opens the title item's jump resource, the same entity registered for the more view.
        RouteJumper.jump(v.getContext(), titleItem.getJumpResource());

        StatisticsUtils.statisticListViewActionC(myHolder.changeView.getContext(), actionStatistics, 1);
        EventTracker.statisticNewEventActionC(trackPosition, 202L, titleItem.getJumpResource());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // With at least 4 resources there are 4 rows: title, two resources, and change/more.
        // Otherwise only the title and up to two resource rows are shown.
        return hasEnoughResources() ? 3 + 1 : 1 + Math.min(titleItem.getResources().size(), PAGE_SIZE);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 3 exists only when getItemCount returns 4, so type 102 belongs to the
        // change/more row alone.
        if (position == 0) {
            return 101;
        } else if (position >= 1 && position <= 2) {
            return 9;
        } else {
            return 102;
        }
    }

    private boolean hasEnoughResources() {
        return titleItem.getResources().size() >= MIN_RESOURCE_COUNT;
    }

    public void change() {
        currentPage++;
        // Wraps back to the first page: with 3 pages, page 2 goes to 3, and 3 % 3 = 0.
        if (currentPage >= pageCount) {
            currentPage = currentPage % pageCount;
        }

        // Only the two resource rows are rebound; the title and change/more rows keep their views.
        notifyItemRangeChanged(1, 2);
        if (null != handler) {
            handler.sendEmptyMessage(1000);
        }
    }


    /**
     * 为补充资源的ViewHolder
     */
    public class VolunteerViewHolder extends RecyclerView.ViewHolder {

        private JumpEntity entity;
        private int position;

        ImageView icon;
        TextView tagView;
        TextView titleView;
        TextView subtitleView;

        public VolunteerViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_volunteer);
            tagView = itemView.findViewById(R.id.tv_volunteer_tag);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
        }

        /**
         * Stores the entity and 1-based position and loads entity.image into the icon. The tag is
         * shown only when tagDesc is non-empty, and GONE removes its space otherwise.
         */
        public void bindData(JumpEntity entity, int position) {
            this.entity = entity;
            this.position = position;
            ImageLoaderProvider.getLoader().displayImage(icon, entity.image);
            titleView.setText(entity.title);
            subtitleView.setText(entity.subTitle);
            if (!StringUtil.isEmpty(entity.tagDesc)) {
                tagView.setText(entity.tagDesc);
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }
        }
    }

    public void setComputerMap(Map<String, ViewAndDataEntity> viewDataMap) {
        // A null map is ignored and the current map is kept. Otherwise the given map is used
        // directly, so the caller sees every view registered afterwards.
        if (viewDataMap != null) {
            this.viewDataMap = viewDataMap;
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void registerView(View view, int index, JumpEntity data) {
        if (null != trackPosition) {
            // The key joins positionFir, positionSec and 1000+index as text: positionFir 3,
            // positionSec 7 and index 201 give "371201".
            String key = String.valueOf(trackPosition.positionFir) + trackPosition.positionSec + String.valueOf(1000L + index);
            // The tag lets code holding only the view look up its entry in viewDataMap by the same
            // key.
            view.setTag(key);
            viewDataMap.put(key, new ViewAndDataEntity(trackPosition, index, view, data));
        }
    }
}
