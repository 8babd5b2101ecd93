/*
 * Builds a home-page section with a title row over a two-column grid of job tiles, drawn in the
 * inner RecyclerView that ParentLayoutAdapter supplies. initContent sets up the grid for each
 * holder. onRefresh creates or reloads the inner JobItemAdapter, chooses the title text and wires
 * the header actions by type: a more link plus change button, a change link, or a see-more link.
 * JobItemAdapter shows four jobs per page, and change() cycles through the pages. Tiles and header
 * controls register their views in computerMap under keys built from trackPositionId, and the
 * click handlers jump through RouteJumper and send tracking events.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;
import com.obdatix.customer.jobs.homepage.util.StatisticsUtils;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能模块：首页标题布局以及职位布局
 */

public class HomeTitleAdapter extends ParentLayoutAdapter {
    /**
     * The constructor without a type argument keeps this default, so those sections behave as
     * experience sections.
     */
    private int type = TYPE_EXPERIENCE;
    // 推荐职位
    public static int TYPE_INTERESTING = 0;
    // 全网大体验
    public static int TYPE_EXPERIENCE = 1;
    // 看更多
    public static int TYPE_MORE = 2;
    /**
     * Serves as JobItemAdapter's page size.
     */
    public static final int MAX_ITEMS = 4;
    private static final int PAGE_SIZE = 16;
    /**
     * The change control needs at least this many jobs, which is two full pages of four.
     */
    private static final int PAGE_RATIO = 8;
    private JobItemAdapter jobAdapter;
    private HomeTitleItemBean titleData;
    private GridSpacingDecoration decoration;
    /**
     * moreStatisticsMap covers the header actions: slot 1 for the more link and slot 2 for change.
     */
    private StatisticsMapBean statisticsMap, moreStatisticsMap;//更多统计
    /**
     * Set only through setReComputeHanlder; change() posts to it when it is present.
     */
    private Handler handler;
    private Map<String, ViewAndDataEntity> computerMap = new ConcurrentHashMap<>();
    private TrackPositionIdEntity trackPositionId;

    @Deprecated
    public HomeTitleAdapter(HomeTitleItemBean data, int type, StatisticsBean bean, StatisticsBean moreBean, TrackPositionIdEntity trackPositionId) {
        setData(data);
        this.type = type;
        this.trackPositionId = trackPositionId;
        setStaticBean(bean, moreBean);
    }

    public HomeTitleAdapter(HomeTitleItemBean data, int type, TrackPositionIdEntity trackPositionId) {
        setData(data);
        this.type = type;
        this.trackPositionId = trackPositionId;
    }

    /**
     * Does not set type, so it stays TYPE_EXPERIENCE.
     */
    public HomeTitleAdapter(HomeTitleItemBean data, StatisticsBean bean, StatisticsBean moreBean,TrackPositionIdEntity trackPositionId) {
        setData(data);
        setStaticBean(bean,moreBean);
        this.trackPositionId = trackPositionId;
    }

    /**
     * Wraps each bean in a new StatisticsMapBean and returns this for chaining.
     */
    public HomeTitleAdapter setStaticBean(StatisticsBean bean, StatisticsBean moreBean) {
        statisticsMap = new StatisticsMapBean(bean);
        moreStatisticsMap = new StatisticsMapBean(moreBean);
        return this;
    }

    public void setData(HomeTitleItemBean data) {
        titleData = data;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // With separate view types, RecyclerView reuses a see-more section's holder only for
        // another see-more section.
        return type == TYPE_MORE ? 9 : 5;
    }


    @Override
    protected void initContent(ParentViewHolder holder) {
        // The decoration is made once and added to each holder, whose old decorations
        // ParentLayoutAdapter removed.
        if (decoration == null) {
            decoration = new GridSpacingDecoration();
        }
        holder.parentRecycler.addItemDecoration(decoration);
        // Two columns, which matches the four-cell offsets in GridSpacingDecoration.
        holder.parentRecycler.setLayoutManager(new GridLayoutManager(holder.parentRecycler.getContext(), 2));
        onRefresh(holder);
    }

    @Override
    protected void onRefresh(final ParentViewHolder holder) {
        // The first refresh creates the job adapter with the shared map. Later refreshes reload
        // its data, which resets it to page 0, and reattach it if this holder's RecyclerView shows
        // a different adapter.
        if (jobAdapter == null) {
            jobAdapter = new JobItemAdapter(titleData.getResources(), statisticsMap, trackPositionId);
            jobAdapter.setComputerMap(computerMap);
            holder.parentRecycler.setAdapter(jobAdapter);
        } else {
            jobAdapter.setData(titleData.getResources());
            if (holder.parentRecycler.getAdapter() != jobAdapter) {
                holder.parentRecycler.setAdapter(jobAdapter);
            }
            // Needed only on this path, because a newly set adapter draws its data anyway.
            jobAdapter.notifyDataSetChanged();
        }
        // An explicit title wins; otherwise the text depends on type.
        if (!StringUtil.isEmpty(titleData.getTitle())) {
            holder.titleText.setText(titleData.getTitle());
        } else if (type == TYPE_INTERESTING) {
            holder.titleText.setText(R.string.home_interesting_item);
        } else if (type == TYPE_MORE) {
            holder.titleText.setText("晨光公益");
        } else {
            holder.titleText.setText(R.string.home_experience_item);
        }

        if (type == TYPE_EXPERIENCE) {
            holder.inflateMoreViews();

            if (computerMap != null) {
                // Keys end in 1202 for the more link and 1201 for the change button: positionFir 3
                // and positionSec 7 give 371202 and 371201.
                String key = trackPositionId.positionFir + "" + trackPositionId.positionSec + (1202);
                computerMap.put(key, new ViewAndDataEntity(trackPositionId, 202L, holder.moreContainer, titleData.getJumpResource() == null ? new JumpEntity() : titleData.getJumpResource()));
                String key1 = trackPositionId.positionFir + "" + trackPositionId.positionSec + (1201);
                computerMap.put(key1, new ViewAndDataEntity(trackPositionId, 201L, holder.changeContainer, new JumpEntity()));
            }
            holder.moreContainer.setOnClickListener(new TitleLeftClickListener(this, holder));
            holder.changeContainer.setOnClickListener(new TitleRightClickListener(this, holder));
            holder.localTypeText.setVisibility(View.GONE);
            // Fewer than 8 jobs means at most one full page, so there is nothing to change to; for
            // example, 7 jobs give pageCount 1.
            if (titleData.getResources().size() < PAGE_RATIO) {
                holder.changeContainer.setVisibility(View.GONE);
            } else {
                holder.changeContainer.setVisibility(View.VISIBLE);
            }
        } else {
            // A missing jump resource becomes an empty JumpEntity, both for tracking and for the
            // click listener.
            JumpEntity jumpResource = titleData.getJumpResource() == null ? new JumpEntity() : titleData.getJumpResource();
            if (computerMap != null) {
                String key = trackPositionId.positionFir + "" + trackPositionId.positionSec + (1201);
                computerMap.put(key, new ViewAndDataEntity(trackPositionId, 201L, holder.localTypeText, jumpResource));
            }
            // See-more sections return here and skip the change-link setup below.
            if (type == TYPE_MORE) {
                holder.localTypeText.setVisibility(View.VISIBLE);
                holder.localTypeText.setText("查看更多");
                holder.localTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_more, 0);
                holder.localTypeText.setOnClickListener(new JumpEntityClickListener(this, jumpResource));
                return;
            }
            if (type == TYPE_INTERESTING) {
                // Under 8 jobs the link is hidden, but its text and listener are still set below.
                if (titleData.getResources().size() < PAGE_RATIO) {
                    holder.setLocalTypeVisible(false);
                } else {
                    holder.localTypeText.setVisibility(View.VISIBLE);
                }
                holder.localTypeText.setText("换一换");
                holder.localTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_change, 0);
                holder.localTypeText.setOnClickListener(new HolderClickListener(this, holder));
            }

        }
    }

    final void onMoreClick(ParentViewHolder holder, View v) {
        // Jumps to the section's resource and reports slot 1 to StatisticsUtils and id 202 to
        // EventTracker.
        RouteJumper.jump(v.getContext(), titleData.getJumpResource());
        StatisticsUtils.statisticListViewActionC(holder.localTypeText.getContext(), moreStatisticsMap, 1);
        EventTracker.statisticNewEventActionC(this.trackPositionId, 202L, titleData.getJumpResource());
    }

    final void onChangeClick(ParentViewHolder holder, View v) {
        // change() moves to the next page, and notifyDataSetChanged rebinds the visible tiles from
        // it. Tracking reports slot 2 and id 201 with an empty JumpEntity.
        jobAdapter.change();
        jobAdapter.notifyDataSetChanged();
        StatisticsUtils.statisticListViewActionC(holder.localTypeText.getContext(), moreStatisticsMap, 2);
        EventTracker.statisticNewEventActionC(this.trackPositionId, 201L, new JumpEntity());
    }

    final void onJumpEntityClick(JumpEntity entity, View v) {
        // Routes to the section's own jump resource while reporting the passed entity under id
        // 201.
        RouteJumper.jump(v.getContext(), titleData.getJumpResource());
        EventTracker.statisticNewEventActionC(this.trackPositionId, 201L, entity);
    }

    /**
     * Runs the same steps as onChangeClick.
     */
    final void onRefreshClick(ParentViewHolder holder, View v) {
        jobAdapter.change();
        jobAdapter.notifyDataSetChanged();
        StatisticsUtils.statisticListViewActionC(holder.localTypeText.getContext(), moreStatisticsMap, 2);
        EventTracker.statisticNewEventActionC(this.trackPositionId, 201L, new JumpEntity());
    }

    /**
     * JobItemViewHolder writes through this field directly, so a map set here applies to later
     * binds. A null argument is ignored.
     */
    public void setComputerMap(Map<String, ViewAndDataEntity> map) {
        if (map != null)
            this.computerMap = map;
    }

    public void setReComputeHanlder(Handler handler) {
        this.handler = handler;
    }

    /**
     * Inner class: bindData uses the enclosing adapter's trackPositionId and computerMap, not
     * those of JobItemAdapter.
     */
    class JobItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlBack;
        TextView tagImage;
        TextView titleView;
        TextView tagView;
        private JumpEntity jumpEntity;
        private int position;


        public JobItemViewHolder(View itemView) {
            super(itemView);
            rlBack = itemView.findViewById(R.id.rl_job_back);
            tagImage = itemView.findViewById(R.id.tv_job_image_tag);
            titleView = itemView.findViewById(R.id.tv_job_title);
            tagView = itemView.findViewById(R.id.tv_job_tag);
        }

        /**
         * position is 1-based across all pages. The view tag and map key both use 1000 + position,
         * so the fourth job on the second page (position 8) gets a key ending in 1008.
         */
        public void bindData(JumpEntity jumpEntity, int position) {
            this.jumpEntity = jumpEntity;
            this.position = position;
            titleView.setText(jumpEntity.title);
            tagView.setText(jumpEntity.subTitle);
            if (!StringUtil.isEmpty(jumpEntity.tagDesc)) {
                tagImage.setText(jumpEntity.tagDesc);
                tagImage.setVisibility(View.VISIBLE);
            } else {
                tagImage.setVisibility(View.GONE);
            }
            ImageLoaderProvider.getLoader().displayImage(rlBack, jumpEntity.image);
            String key = trackPositionId.positionFir + "" + trackPositionId.positionSec + (1000 + this.position);
            itemView.setTag(key);
            computerMap.put(key, new ViewAndDataEntity(trackPositionId, this.position, itemView, this.jumpEntity));
        }
    }


    /**
     * Reports at most ITEMS_PER_PAGE items and reads jobs[pageIndex*4 + position]. A list shorter
     * than four shows only the entries it has.
     */
    class JobItemAdapter extends RecyclerView.Adapter<JobItemViewHolder> {

        private List<JumpEntity> jobs;
        private StatisticsMapBean statisticsMap;
        /**
         * Zero-based page index. pageCount is jobs.size() / 4 rounded down, so 10 jobs give 2
         * pages.
         */
        private int pageIndex = 0;
        public static final int ITEMS_PER_PAGE = MAX_ITEMS;
        private int pageCount = 0;
        private Map<String, ViewAndDataEntity> computerMap = new ConcurrentHashMap<>();
        private TrackPositionIdEntity trackPositionId;

        public JobItemAdapter(List<JumpEntity> jobs, StatisticsMapBean bean, TrackPositionIdEntity trackPositionId) {
            this.trackPositionId = trackPositionId;
            setData(jobs);
            setStaticBean(bean);
        }

        public JobItemAdapter setStaticBean(StatisticsMapBean bean) {
            statisticsMap = bean;
            return this;
        }

        //点击换一换
        public void change() {
            // Wraps around: with pageCount 3 the index runs 0, 1, 2, 0. When the change control is
            // visible, there are at least 8 jobs, so pageCount is at least 2.
            pageIndex++;
            if (pageIndex >= pageCount) {
                pageIndex = pageIndex % pageCount;
            }
            if (handler != null) {
                // Posts message 1000 with a 100 ms delay to the handler from setReComputeHanlder.
                handler.sendEmptyMessageDelayed(1000, 100);
            }
        }

        /**
         * jobs must be non-null. Every call returns to the first page.
         */
        public void setData(List<JumpEntity> jobs) {
            this.jobs = jobs;
            pageCount = jobs.size() / ITEMS_PER_PAGE;
            pageIndex = 0;
        }

        @Override
        public JobItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new JobItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_interesting_job, parent, false));
        }

        @Override
        public void onBindViewHolder(final JobItemViewHolder holder, int position) {
            // With pageIndex 1 and position 2 this reads jobs[6] and yields pos 7, which is used
            // for the tag, map key and tracking.
            final JumpEntity data = jobs.get(pageIndex * ITEMS_PER_PAGE + position);
            final int pos = pageIndex * ITEMS_PER_PAGE + position + 1;
            holder.bindData(data, pos);
            holder.itemView.setOnClickListener(new PositionClickListener(this, data, holder, pos));
            // Exposure is reported on every bind, including rebinds after change().
            StatisticsUtils.statisticListViewActionP(holder.itemView.getContext(), statisticsMap, pos, data);
        }

        final void onJobClick(JumpEntity data, JobItemViewHolder holder, int pos, View v) {
            RouteJumper.jump(v.getContext(), data);
            StatisticsUtils.statisticListViewActionC(holder.itemView.getContext(), statisticsMap, pos, data);
            EventTracker.statisticNewEventActionC(this.trackPositionId, pos, data);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return Math.min(ITEMS_PER_PAGE, jobs.size());
        }

        public void setComputerMap(Map<String, ViewAndDataEntity> map) {
            if (map != null)
                this.computerMap = map;
        }
    }


    /**
     * Gives each tile 8 dp toward its neighbours in a 2x2 grid: cell 0 right and bottom, cell 1
     * left and bottom, cell 2 right and top, and any other cell left and top. Adjacent tiles
     * therefore end up 16 dp apart.
     */
    static class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // A view without an adapter position returns NO_POSITION (-1), which falls into the
            // last branch.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.set(0, 0, DensityUtil.dp2px(view.getContext(), 8), DensityUtil.dp2px(view.getContext(), 8));
            } else if (position == 1) {
                outRect.set(DensityUtil.dp2px(view.getContext(), 8), 0, 0, DensityUtil.dp2px(view.getContext(), 8));
            } else if (position == 2) {
                outRect.set(0, DensityUtil.dp2px(view.getContext(), 8), DensityUtil.dp2px(view.getContext(), 8), 0);
            } else {
                outRect.set(DensityUtil.dp2px(view.getContext(), 8), DensityUtil.dp2px(view.getContext(), 8), 0, 0);
            }
        }
    }
}
