/*
 * Shows famous companies as one vlayout row that holds a nested four-column grid.
 * CompanyStarAdapter gives the outer row, CompanyGroupViewHolder builds a fresh CompanyListAdapter
 * each time the row is bound, and that inner adapter lists at most eight companies until expanded.
 * A tap on the "more" bar goes through MoreExpandClickListener to onMoreClick, which flips the
 * expanded flag the holder shares with the inner adapter and redraws the grid. A tap on a company
 * cell goes through CompanyClickListener to onItemClick, which opens the company detail screen.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyStarEntity;
import com.obdatix.customer.jobs.famouscompany.ui.CompanyDetailActivity;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;

public class CompanyStarAdapter extends DelegateAdapter.Adapter {

    /**
     * The full company list; it is handed unchanged to each group holder when it binds.
     */
    private List<CompanyStarEntity> stars;

    public CompanyStarAdapter(List<CompanyStarEntity> stars) {
        this.stars = stars;
    }

    static class CompanyItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;

        public CompanyItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_company_icon);
            name = itemView.findViewById(R.id.tv_company_name);
        }


        /**
         * Loads the logo through the shared image loader and sets the company name.
         */
        public void setData(CompanyStarEntity data) {
            ImageLoaderProvider.getLoader().displayImage(icon, data.getLogo());
            name.setText(data.getName());
        }
    }

    static class CompanyListAdapter extends RecyclerView.Adapter {

        List<CompanyStarEntity> stars;
        /**
         * While false, getItemCount caps the grid at eight cells; the group holder sets it through
         * setExpanded.
         */
        private boolean expanded = false;

        public CompanyListAdapter(List<CompanyStarEntity> stars) {
            this.stars = stars;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CompanyItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.famous_item_famous_company_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final CompanyStarEntity data = stars.get(position);
            CompanyItemViewHolder viewHolder = (CompanyItemViewHolder) holder;
            viewHolder.setData(data);
            // A new listener is made on every bind, so a recycled cell always opens the company it
            // shows now.
            holder.itemView.setOnClickListener(new CompanyClickListener(holder, data));
        }

        final static void onItemClick(final RecyclerView.ViewHolder holder, final CompanyStarEntity data, View v) {
            // The numeric id is turned into a string by joining it with "", because
            // startCompanyDetail is given a String.
            CompanyDetailActivity.startCompanyDetail(holder.itemView.getContext(), data.getId() + "");
        }

        @Override
        public int getItemCount() {

            // Lists of eight or fewer always show in full. Longer lists show eight cells while
            // collapsed and every entry once expanded: for 12 companies, collapsed gives 8 and
            // expanded gives 12.
            int count = stars.size() <= 8 ? stars.size() : (expanded ? stars.size() : 8);
            return count;
        }
    }

    static class CompanyGroupViewHolder extends RecyclerView.ViewHolder {

        ImageView moreIcon;
        RecyclerView recyclerView;
        RelativeLayout moreLayout;
        /**
         * Mirrors CompanyListAdapter.expanded; onMoreClick and setData keep the two in step and
         * also set the arrow icon to match.
         */
        private boolean expanded = false;
        List<CompanyStarEntity> stars;

        CompanyListAdapter listAdapter;

        public CompanyGroupViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_famous_factory);
            // Four columns, so the collapsed limit of eight fills exactly two rows.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
            // Nested scrolling is turned off so the inner grid does not take scroll events from
            // the outer vlayout list.
            recyclerView.setNestedScrollingEnabled(false);
            moreIcon = itemView.findViewById(R.id.iv_more);
            moreLayout = itemView.findViewById(R.id.lay_famous_more_back);
            moreLayout.setOnClickListener(new MoreExpandClickListener(this));
        }

        /**
         * Flips expanded, shows the up arrow when expanded and the down arrow when collapsed, then
         * passes the flag to the inner adapter and redraws it so its item count changes.
         */
        final void onMoreClick(View v) {
            expanded = !expanded;
            if (expanded) {
                moreIcon.setImageResource(R.drawable.famous_arrow_up);
            } else {
                moreIcon.setImageResource(R.drawable.famous_arrow_bottom);
            }

            listAdapter.setExpanded(expanded);
            listAdapter.notifyDataSetChanged();
        }

        public void setData(List<CompanyStarEntity> stars) {
            this.stars = stars;
            // Each bind makes a new inner adapter, so listAdapter is set only after setData has
            // run; a tap on "more" before then would find it null.
            listAdapter = new CompanyListAdapter(this.stars);
            recyclerView.setAdapter(listAdapter);

            // With eight or fewer companies nothing is hidden, so the "more" bar is removed from
            // the layout.
            if (this.stars.size() <= 8) {
                moreLayout.setVisibility(View.GONE);
            } else {
                moreLayout.setVisibility(View.VISIBLE);
                // Each bind of a longer list starts collapsed, so the icon below always ends on
                // the down arrow.
                expanded=false;
                listAdapter.setExpanded(expanded);
                listAdapter.notifyDataSetChanged();
                if (expanded) {
                    moreIcon.setImageResource(R.drawable.famous_arrow_up);
                } else {
                    moreIcon.setImageResource(R.drawable.famous_arrow_bottom);
                }
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CompanyGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.famous_item_famous_company, parent, false));
    }

    /**
     * There is only one row, so the position is ignored and the whole list goes to the holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CompanyGroupViewHolder) holder).setData(stars);
    }

    @Override
    public int getItemCount() {
        // The section is always a single row holding the whole grid.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Only swaps the list reference and calls no notify method, so the new list shows when the row
     * is bound again.
     */
    public void setCompanyStarEntities(List<CompanyStarEntity> entities) {
        this.stars = entities;
    }

}
