/*
 * Builds one vlayout section from an AtHomeEntity with these rows: a first row that is always
 * collapsed, a title row, one row per home resource, an optional horizontal tag row, and a bottom
 * banner row. computeItemCount derives the row count from the resource list and the home location,
 * and it writes a clamped location back into the entity. getItemViewType and the holders then read
 * that adjusted location to place the tag row and map row positions to resource indexes. Normal
 * rows send each exposure code once per adapter through reportedCodes. Attach callbacks send
 * exposure events through EventTracker, and clicks send click events before jumping through
 * RouteJumper.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;
import com.obdatix.customer.jobs.homepage.entity.AtHomeEntity;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeDelegateAdapter extends DelegateAdapter.Adapter {
    /**
     * Created from the first parent's context in onCreateViewHolder and reused for every later
     * row.
     */
    public LayoutInflater inflater;

    /**
     * Exposure codes that showNormalItem has already sent. A code is reported only the first time
     * it appears, and setData does not clear this list.
     */
    private List<String> reportedCodes;

    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder, so the five
     * values must stay distinct.
     */
    public final int TYPE_FIRST = 161;
    public final int TYPE_ATHOME = 163;
    public final int TYPE_BOTTOM = 165;
    private final int TYPE_TITLE = 162;
    private final int TYPE_TAG = 164;
    /**
     * Built by the first showTag that finds enough sub-resources, then shared by every tag row
     * until setData sets it back to null.
     */
    private LocalTitleAdapter tagAdapter;

    /**
     * All four share the first id 1003 and differ only in the second id. The item, tag and bottom
     * entities are passed to EventTracker or to the tag adapter below.
     */
    public TrackPositionIdEntity itemPositionEntity, tagPositionEntity, bottomPositionEntity, topPositionEntity;
    public AtHomeEntity atHomeEntity;

    public HomeDelegateAdapter(AtHomeEntity entity) {
        atHomeEntity = entity;
        reportedCodes = new ArrayList<>();
        topPositionEntity = new TrackPositionIdEntity(1003L, 1001L);
        itemPositionEntity = new TrackPositionIdEntity(1003L, 1002L);
        tagPositionEntity = new TrackPositionIdEntity(1003L, 1003L);
        bottomPositionEntity = new TrackPositionIdEntity(1003L, 1004L);
    }


    /**
     * This swaps the entity, drops the tag adapter built for the old one, and makes no notify call here.
     */
    public void setData(AtHomeEntity entity) {
        // reportedCodes survives the swap, so a slot whose code was already sent for the old
        // entity sends nothing for the new one.
        atHomeEntity = entity;
        tagAdapter = null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not by view type, so each branch must match the holder
        // that onCreateViewHolder builds for that type.
        if (holder instanceof FirstHolder) {
            bindFirst((FirstHolder) holder, position);
        } else if (holder instanceof TitleHolder) {
            bindTitle((TitleHolder) holder, position);
        } else if (holder instanceof NormalHolder) {
            NormalHolder viewHolder = (NormalHolder) holder;
            viewHolder.showNormalItem(position);
        } else if (holder instanceof BottomHolder) {
            BottomHolder viewHolder = (BottomHolder) holder;
            viewHolder.showBottom();
        } else if (holder instanceof TagHolder) {
            TagHolder viewHolder = (TagHolder) holder;
            viewHolder.showTag();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain linear helper stacks every row of this section in one column.
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        switch (viewType) {
            case TYPE_FIRST:
                v = inflater.inflate(R.layout.job_item_home_first, parent, false);
                viewHolder = new FirstHolder(v);
                break;
            case TYPE_TITLE:
                v = inflater.inflate(R.layout.job_item_title, parent, false);
                viewHolder = new TitleHolder(v);
                break;
            case TYPE_ATHOME:
                v = inflater.inflate(R.layout.job_item_athome, parent, false);
                viewHolder = new NormalHolder(v);
                break;
            case TYPE_TAG:
                v = inflater.inflate(R.layout.job_item_tag_rv, parent, false);
                viewHolder = new TagHolder(v);
                break;
            case TYPE_BOTTOM:
                v = inflater.inflate(R.layout.job_item_bottom_src, parent, false);
                viewHolder = new BottomHolder(v);
                break;
            // An unknown view type yields a null holder.
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // First and title rows send no exposure events.
        if (holder instanceof FirstHolder || holder instanceof TitleHolder) {
            return;
        }
        if (holder instanceof NormalHolder) {
            NormalHolder viewHolder = (NormalHolder) holder;
            // Reports the resource index and entity stored by the latest showNormalItem call on
            // this holder.
            viewHolder.onItemShow2();
        } else if (holder instanceof BottomHolder) {
            BottomHolder viewHolder = (BottomHolder) holder;
            viewHolder.onItemShow();
        } else if (holder instanceof TagHolder) {
            TagHolder viewHolder = (TagHolder) holder;
            viewHolder.onAttached();
        }
    }

    class TagHolder extends RecyclerView.ViewHolder {
        RecyclerView tagList;
        FrameLayout rootLayout;

        TagHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.lay_tag_root);
            tagList = itemView.findViewById(R.id.rv_tag);
            // The tag list scrolls sideways inside its single row.
            LinearLayoutManager manager = new LinearLayoutManager(rootLayout.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tagList.setLayoutManager(manager);
        }

        public void showTag() {
            if (hasSubResources()) {
                // The tag adapter is built once from the sub-resources present at that moment.
                // Later binds reuse it until setData supplies a new entity.
                if (tagAdapter == null) {
                    // The tag adapter gets the P0632/C0632 statistics prefixes and the tag
                    // tracking position.
                    tagAdapter = new LocalTitleAdapter(atHomeEntity.getHome().getSubResources());
                    StatisticsBean bean = new StatisticsBean();
                    bean.setPrefix_P("P0632");
                    bean.setPrefix_C("C0632");
                    tagAdapter.setStatistics(bean);
                    tagAdapter.setPositionIdEntity(tagPositionEntity);
                }
                // Setting the adapter on every bind makes a recycled TagHolder show the current
                // shared adapter.
                tagList.setAdapter(tagAdapter);
                rootLayout.setVisibility(View.VISIBLE);
            } else {
                rootLayout.setVisibility(View.GONE);
            }
        }

        void onAttached() {
        }
    }

    private void bindFirst(FirstHolder holder, int position) {

        // The first row keeps position 0 but is always collapsed to zero size.
        holder.setVisibility(false);
    }

    private void bindTitle(TitleHolder holder, int position) {
        // The whole title row collapses when there are fewer than two top locations. The inner
        // root layout is toggled separately, by resource count.
        if (atHomeEntity.getTopLocations() == null || atHomeEntity.getTopLocations().size() < 2) {
            holder.setVisibility(false);
        } else {
            holder.setVisibility(true);
        }
        // This reads getHome and getResources without null checks; a non-zero item count required
        // both to be present when the count was taken.
        if (atHomeEntity.getHome().getResources().size() > 0) {
            holder.rootLayout.setVisibility(View.VISIBLE);
            CharSequence text = holder.titleText.getResources().getText(R.string.atHome);
            holder.titleText.setText(text);
        } else {
            holder.rootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return computeItemCount();
    }

    /**
     * Returns zero rows for a missing or empty resource list. Otherwise it normalizes the location
     * before counting.
     */
    private int computeItemCount() {
        int count = 0;
        if (atHomeEntity == null || atHomeEntity.getHome() == null || atHomeEntity.getHome().getResources() == null
                || atHomeEntity.getHome().getResources().size() <= 0) {
            return count;
        }
        // The location may not pass one beyond the last resource row. For example, with 4
        // resources a location of 9 becomes 5.
        if (atHomeEntity.getHome().getLocation() > atHomeEntity.getHome().getResources().size() + 1) {
            atHomeEntity.getHome().setLocation(atHomeEntity.getHome().getResources().size() + 1);
        }
        // A tag row cannot share position 1 with the title, so it goes right after the title.
        if (hasSubResources() && atHomeEntity.getHome().getLocation() < 1) {
            // Writing 1 here lets showNormalItem always subtract one row for the tag once it is
            // past the location.
            atHomeEntity.getHome().setLocation(1);
        }
        if (atHomeEntity.getHome() != null) {
            // first title normals bottom, plus tag when present
            count += 1 + 1 + atHomeEntity.getHome().getResources().size() + 1;
            if (hasSubResources()) {
                count += 1;
            }
        }
        return count;
    }

    private boolean hasSubResources() {
        // At least three sub-resources are needed before a tag row exists.
        return atHomeEntity.getHome().getSubResources() != null && atHomeEntity.getHome().getSubResources().size() >= 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 4 resources, location 2 and a tag: 0 is FIRST, 1 is TITLE, 2 is ATHOME, 3
        // is TAG, 4 to 6 are ATHOME and 7 is BOTTOM.
        if (position == 0) {
            return TYPE_FIRST;
        } else if (position == 1) {
            return TYPE_TITLE;
        } else if (position <= 1 || position >= atHomeEntity.getHome().getLocation() + 1) {
            if (position == atHomeEntity.getHome().getLocation() + 1 && hasSubResources()) {
                return TYPE_TAG;
            } else if (position >= getItemCount() - 1) {
                return position == getItemCount() - 1 ? TYPE_BOTTOM : super.getItemViewType(position);
            }
        }
        return TYPE_ATHOME;
    }

    class FirstHolder extends BaseHolder {
        LinearLayout secondLayout, firstLayout, homeRoot;

        FirstHolder(View itemView) {
            super(itemView);
            homeRoot = itemView.findViewById(R.id.lay_home_root);
            firstLayout = itemView.findViewById(R.id.lay_home_first);
            secondLayout = itemView.findViewById(R.id.lay_home_second);
        }
    }

    public class NormalHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView localText;
        public TextView moneyText;
        public ImageView logoImage;
        public View rootView, dividerView;

        public int position;
        public JumpEntity entity;


        public NormalHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_local_item_title);
            localText = itemView.findViewById(R.id.tv_local_item_local);
            moneyText = itemView.findViewById(R.id.tv_local_item_money);
            logoImage = itemView.findViewById(R.id.iv_local_item_sublogo);
            rootView = itemView.findViewById(R.id.lay_item_root);
            dividerView = itemView.findViewById(R.id.view_line);
        }

        /**
         * Turns an adapter position into a resource index by removing the first and title rows,
         * and also the tag row once past the location.
         */
        public void showNormalItem(int index) {
            int position = index;
            if (index > atHomeEntity.getHome().getLocation() && hasSubResources()) {
                position = index - 2;
                // In the earlier example, position 4 with location 2 maps to 4 - 2 - 1 = 1.
                // Position 2 takes the else branch and maps to 2 - 2 = 0.
                position -= atHomeEntity.getHome().getLocation() > 0 ? 1 : 0;
                entity = atHomeEntity.getHome().getResources().get(position);
            } else {
                position = index - 2;
                entity = atHomeEntity.getHome().getResources().get(position);
            }
            // One-based resource index, used as the position by both the click and the exposure
            // events.
            this.position = position + 1;
            final int pos = position;

            // %04d pads the one-based index, so resource 0 gives P0640001.
            String localView = "P064" + String.format(Locale.US, "%04d", pos + 1);
            if (!reportedCodes.contains(localView)) {
                StatisticsUtil.simpleStatisticsResourceIdAction(localText.getContext(), localView, entity.resourceId);
                reportedCodes.add(localView);
            }
            titleText.setText(entity.title);
            localText.setText(entity.subContent);
            if (!StringUtil.isEmpty(entity.salaryDesc)) {
                moneyText.setText(entity.salaryDesc);
                moneyText.setVisibility(View.VISIBLE);
            } else {
                moneyText.setVisibility(View.GONE);
            }
            ImageLoaderProvider.getLoader().displayImage(logoImage, entity.subLogo);
            // A new listener is set on each bind. pos is fixed at bind time, while entity and
            // position are read from the holder fields when the click happens.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    String clickView = "C064" + String.format(Locale.US, "%04d", pos + 1);
                    StatisticsUtil.simpleStatisticsResourceIdAction(logoImage.getContext(), clickView, entity.resourceId);
                    RouteJumper.jump(v.getContext(), entity);
                    EventTracker.statisticNewEventActionC(itemPositionEntity, NormalHolder.this.position, entity);
                }
            });
            // Drops the divider on the rows at the location and at location + 2. With location 2
            // these are positions 2 and 4, the rows on either side of the tag row at position 3.
            if (index == atHomeEntity.getHome().getLocation() || index == (atHomeEntity.getHome().getLocation() + 2)) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        void onItemShow2() {
            EventTracker.statisticNewEventActionP(itemPositionEntity, position, entity);
        }
    }

    class TitleHolder extends BaseHolder {
        TextView titleText;
        LinearLayout rootLayout;

        TitleHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_job_title);
            rootLayout = itemView.findViewById(R.id.lay_job_title_root);
        }
    }

    public static class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }

        /**
         * The row is collapsed by both GONE and a 0×0 size and is restored to full width and wrap
         * height. The cast requires RecyclerView.LayoutParams on itemView.
         */
        public void setVisibility(boolean visibility) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visibility) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            // Setting the params again is what makes the size change take effect.
            itemView.setLayoutParams(param);
        }
    }

    public class BottomHolder extends BaseHolder {
        TextView skipText;
        ConstraintLayout rootLayout;
        ImageView bottomImage;

        public BottomHolder(View itemView) {
            super(itemView);
            bottomImage = itemView.findViewById(R.id.iv_bottom);
            skipText = itemView.findViewById(R.id.tv_bottom_skip);
            rootLayout = itemView.findViewById(R.id.lay_bottom_root);
        }

        public void showBottom() {
            // Without a bottom location the row collapses and gets no click listener.
            if (atHomeEntity.getBottomLocation() == null) {
                setVisibility(false);
            } else {
                setVisibility(true);
                ImageLoaderProvider.getLoader().displayImage(bottomImage, atHomeEntity.getBottomLocation().image);
                // The listener is given this holder rather than the entity.
                bottomImage.setOnClickListener(new MoreClickListener(this));
            }
        }

        /**
         * 更多
         *
         * @param v more view
         */
        final void onBottomClick(View v) {
            // Reports a fixed click code, then jumps, then records the click at position 1.
            StatisticsUtil.simpleStatisticsResourceIdAction(v.getContext(), "C0633001", atHomeEntity.getBottomLocation().resourceId);
            RouteJumper.jump(v.getContext(), atHomeEntity.getBottomLocation());
            EventTracker.statisticNewEventActionC(bottomPositionEntity, 1L, atHomeEntity.getBottomLocation());
        }

        public void onItemShow() {
            // This runs on every attach, even when showBottom collapsed the row, so
            // getBottomLocation may be null here.
            EventTracker.statisticNewEventActionP(bottomPositionEntity, 1L, atHomeEntity.getBottomLocation());
        }
    }
}
