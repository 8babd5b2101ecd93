/*
 * Wraps a horizontal tag strip as the single row of a vlayout section, hosting a LocalTitleAdapter
 * in a nested RecyclerView. The row always exists, but its root is shown only when the list holds
 * at least three entries. The inner adapter is cached across binds and dropped by setData. Each
 * time the row is attached to the window, the inner adapter is told its whole data set changed, so
 * its rows bind again.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;

import java.util.List;

public class TagListAdapter extends DelegateAdapter.Adapter {
    private static final String TAG = TagListAdapter.class.getSimpleName();

    /**
     * May be null; a null list counts as too short and hides the strip.
     */
    private List<JumpEntity> jumpList;
    private LayoutInflater inflater;
    /**
     * Cached inner adapter; null means the next bind builds a new one.
     */
    private LocalTitleAdapter tagAdapter;
    private StatisticsBean statistics;
    private TrackPositionIdEntity positionIdEntity;

    public TagListAdapter(List<JumpEntity> data) {
        jumpList = data;
    }

    public void setData(List<JumpEntity> data) {
        jumpList = data;
        // Dropping the cache makes the next bind build an adapter for this list; nothing is
        // notified here, so the strip updates only when the row binds again.
        tagAdapter = null;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built once from the first parent's context and reused.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.job_item_tag_rv, parent, false);
        return new TagListViewHolder(view);
    }

    public void setStatistics(StatisticsBean statistics) {
        // Only stored here; it reaches the inner adapter when that adapter is next built.
        this.statistics = statistics;
    }

    public void setPositionIdEntity(TrackPositionIdEntity positionIdEntity) {
        this.positionIdEntity = positionIdEntity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TagListViewHolder) {
            TagListViewHolder viewHolder = (TagListViewHolder) holder;
            // More than two entries are needed: with 3 the strip shows, while 2, 1, 0 or a null
            // list set the root GONE, so the row takes no space.
            if (jumpList != null && jumpList.size() > 2) {
                // The inner adapter is built once, from the list, statistics and position id
                // current at that moment. Later setStatistics or setPositionIdEntity calls alone
                // do not reach it; setData drops it so the next bind builds it again.
                if (tagAdapter == null) {
                    tagAdapter = new LocalTitleAdapter(jumpList);
                    tagAdapter.setStatistics(statistics);
                    tagAdapter.setPositionIdEntity(positionIdEntity);
                }

                // The cached adapter is set on the holder at every bind, so a fresh holder also
                // gets it.
                viewHolder.tagRecycler.setAdapter(tagAdapter);
                viewHolder.rootLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rootLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof TagListViewHolder) {
            TagListViewHolder viewHolder = (TagListViewHolder) holder;
            viewHolder.onItemShow();
        }
    }

    @Override
    public int getItemCount() {
        // Always one row; the root's visibility, not the count, decides whether the strip shows.
        return 1;
    }

    class TagListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView tagRecycler;
        FrameLayout rootLayout;
        TagListViewHolder(View view) {
            super(view);
            rootLayout = (FrameLayout) view.findViewById(R.id.lay_tag_root);
            tagRecycler = (RecyclerView) view.findViewById(R.id.rv_tag);
            // Each holder builds its own horizontal layout manager once, because one layout
            // manager cannot be attached to two RecyclerViews.
            LinearLayoutManager manager = new LinearLayoutManager(rootLayout.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tagRecycler.setLayoutManager(manager);
        }

        public void onItemShow() {
            Log.d(TAG, "onItemShow");
            // Does nothing while the nested list has no adapter, as when a bind found too few
            // entries.
            if (tagRecycler != null && tagRecycler.getAdapter() != null) {
                tagRecycler.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
