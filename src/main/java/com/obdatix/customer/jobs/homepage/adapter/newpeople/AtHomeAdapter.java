/*
 * Renders the at-home job list held by the base class's atHomeEntity, one row per entry in its
 * home resources. Each row shows a title, sub-content, an optional salary line and a logo, and
 * opens the entry's route when tapped. getItemCount and getItemViewType both read the same
 * resource list. onCreateViewHolder picks a holder by type, onBindViewHolder fills it, and
 * onViewAttachedToWindow sends an exposure event. Click and exposure events both use the 1-based
 * position and entity that the holder stored during its last bind.
 */
package com.obdatix.customer.jobs.homepage.adapter.newpeople;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.adapter.HomeDelegateAdapter;
import com.obdatix.customer.jobs.homepage.entity.AtHomeEntity;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

public class AtHomeAdapter extends HomeDelegateAdapter {


    /**
     * The entity goes to the base class, and every method here reads it back through the inherited
     * atHomeEntity field.
     */
    public AtHomeAdapter(AtHomeEntity atHomeEntity) {
        super(atHomeEntity);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The inherited inflater is created once from the first parent's context and reused for
        // later rows.
        if (null == inflater) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // 163: home content item, 165: bottom resource item
        switch (viewType) {
            case 163:
                View atHomeItem = inflater.inflate(R.layout.job_item_athome, parent, false);
                viewHolder = new AtHomeItemHolder(atHomeItem);
                break;
            case 165:
                View bottomView = inflater.inflate(R.layout.job_item_bottom_src, parent, false);
                viewHolder = new BottomHolder(bottomView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, so each holder type fills itself.
        if (holder instanceof AtHomeItemHolder) {
            ((AtHomeItemHolder) holder).showNormalItem(position);
        } else if (holder instanceof BottomHolder) {
            ((BottomHolder) holder).showBottom();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The exposure event reads position2 and jumpEntity, which showNormalItem sets.
        // RecyclerView binds a holder before attaching it, so those fields hold the row being
        // shown.
        super.onViewAttachedToWindow(holder);
        if (holder instanceof AtHomeItemHolder) {
            ((AtHomeItemHolder) holder).onItemShow2();
        } else if (holder instanceof BottomHolder) {
            ((BottomHolder) holder).onItemShow();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is the same for every position. It is 163 whenever the resource list exists.
        // When the list is missing, getItemCount is 0, so no position asks for a type.
        int itemType = 161;
        if (null != atHomeEntity && null != atHomeEntity.getHome() && null != atHomeEntity.getHome().getResources()) {
            itemType = 163;
        }
        return itemType;
    }


    @Override
    public int getItemCount() {
        // The count is zero if atHomeEntity, its home or the resource list is null.
        int count = 0;
        if (null != atHomeEntity && null != atHomeEntity.getHome() && null != atHomeEntity.getHome().getResources()) {
            count = atHomeEntity.getHome().getResources().size();
        }
        return count;
    }

    public class AtHomeItemHolder extends NormalHolder {
        /**
         * This is the 1-based position of the bound entry, used for click and exposure tracking.
         * For example, row 0 gives 1.
         */
        public int position2;
        public JumpEntity jumpEntity;

        AtHomeItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void showNormalItem(int position) {
            // An out-of-range position returns early without touching the views. For example, with
            // 3 resources, position 3 keeps the holder's previous content and listener.
            if (null == atHomeEntity || null == atHomeEntity.getHome() || null == atHomeEntity.getHome().getResources() || atHomeEntity.getHome().getResources().size() <= position) {
                return;
            }
            position2 = position + 1;
            jumpEntity = atHomeEntity.getHome().getResources().get(position);
            titleText.setText(jumpEntity.title);
            localText.setText(jumpEntity.subContent);
            if (!StringUtil.isEmpty(jumpEntity.salaryDesc)) {
                moneyText.setText(jumpEntity.salaryDesc);
                moneyText.setVisibility(View.VISIBLE);
            } else {
                moneyText.setVisibility(View.GONE);
            }
            ImageLoaderProvider.getLoader().displayImage(logoImage, jumpEntity.subLogo);
            // The listener reads the holder fields when the click happens, so after the holder is
            // rebound it routes and logs the newer entry.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    RouteJumper.jump(v.getContext(), jumpEntity);
                    EventTracker.statisticNewEventActionC(itemPositionEntity, position2, jumpEntity);
                }
            });
            // Rows at the home's location and location + 2 hide their divider. For example, with
            // location 3, rows 3 and 5 lose it and all other rows keep it.
            if (position == atHomeEntity.getHome().getLocation() || position == atHomeEntity.getHome().getLocation() + 2) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * This method is called from onViewAttachedToWindow each time the row is attached, so
         * scrolling a row back into view logs it again.
         */
        void onItemShow2() {
            EventTracker.statisticNewEventActionP(itemPositionEntity, position2, jumpEntity);
        }
    }
}
