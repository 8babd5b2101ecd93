/*
 * Renders one row holding a title, a nested ticket list, a nested task list and a "more" button
 * that routes to a jump target. Both nested adapters are built on the first bind and reused after
 * that. Each is given the view-data map this adapter holds at that moment, so a map passed later
 * through setComputerMap reaches only this adapter's own entries. Views are stored in that map
 * under keys built from the track position. Tapping the more button routes to its target and sends
 * an analytics event.
 */
package com.obdatix.customer.jobs.homepage.adapter.newpeople;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.common.entity.NewPeopleRedPackageEntity;
import com.obdatix.customer.jobs.job.entity.JumpResource;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NewPeopleMiniTaskAdapter extends DelegateAdapter.Adapter<NewPeopleMiniTaskAdapter.MiniTaskViewHolder> {
    private final int defaultCount = 5;
    private LayoutInflater inflater;
    private List<NewPeopleRedPackageEntity.TicketDetail> tickets;
    private Context context;
    private NewPeopleTicketAdapter ticketAdapter;
    private NewPeopleTaskAdapter resourceAdapter;
    private JumpResource resource;
    /**
     * Starts as a private map and is swapped by setComputerMap. The nested adapters keep whichever
     * map is here when they are first created, so to share one map it should be set before the
     * first bind.
     */
    private Map<String, ViewAndDataEntity> viewDataMap = new ConcurrentHashMap<>();
    private TrackPositionIdEntity trackPosition;
    private final static String TAG = NewPeopleMiniTaskAdapter.class.getSimpleName();

    public NewPeopleMiniTaskAdapter(Context context, List<NewPeopleRedPackageEntity.TicketDetail> tickets, JumpResource resource, TrackPositionIdEntity trackPosition) {
        this.context = context;
        this.tickets = tickets;
        this.resource = resource;
        this.trackPosition = trackPosition;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        return helper;
    }

    @Override
    public MiniTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is cached from the first parent's context and reused for every later
        // holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.jobs_item_new_people_minitask, parent, false);
        return new MiniTaskViewHolder(view);
    }


    /**
     * A null argument is ignored and the current map is kept.
     */
    public void setComputerMap(Map<String, ViewAndDataEntity> data) {
        if (data != null) {
            this.viewDataMap = data;
        }
    }

    private void putViewData(View view, int position, JumpEntity jump) {
        if (trackPosition != null) {
            // The key joins positionFir, positionSec and 1000 + position with no separator. For
            // example 1, 2 and position 101 give "1" + "2" + "1101" = "121101". Putting the same
            // key again replaces the earlier entry.
            String key = String.valueOf(trackPosition.positionFir) + trackPosition.positionSec + String.valueOf(1000L + position);
            viewDataMap.put(key, new ViewAndDataEntity(trackPosition, position, view, jump));
        }
    }


    @Override
    public void onViewAttachedToWindow(MiniTaskViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.d(TAG, "onViewAttachedToWindow");
    }

    /**
     * Fills the single row from the constructor data. A null ticket list skips the ticket section,
     * and a null resource skips the title, the task list and the more button.
     */
    @Override
    public void onBindViewHolder(MiniTaskViewHolder holder, int position) {
        // Nested adapters are created once and reused, and attached to each holder that lacks them.
        if (tickets != null) {
            // A new LinearLayoutManager is created and set on every bind, replacing the one set
            // before.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            holder.ticketList.setLayoutManager(manager);
            if (ticketAdapter == null) {
                ticketAdapter = new NewPeopleTicketAdapter(tickets, trackPosition);
                ticketAdapter.setComputerMap(viewDataMap);
            }
            // The identity check avoids setting the same adapter again, which would reset the
            // list's recycled item views on each rebind.
            if (holder.ticketList.getAdapter() != ticketAdapter) {
                holder.ticketList.setAdapter(ticketAdapter);
            }
        }
        if (resource != null) {
            holder.title.setText(resource.title);
            holder.taskList.setLayoutManager(new LinearLayoutManager(context));
            // The per-holder flag keeps rebinds from stacking extra divider decorations, which
            // would repeat the divider drawing.
            if (!holder.dividerAdded) {
                DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                decoration.setDrawable(new ColorDrawable(context.getResources().getColor(R.color.c_e5e5e5)));
                holder.taskList.addItemDecoration(decoration);
                holder.dividerAdded = true;
            }
            if (resourceAdapter == null) {
                resourceAdapter = new NewPeopleTaskAdapter(resource.resources, trackPosition);
                resourceAdapter.setComputerMap(viewDataMap);
            }
            if (holder.taskList.getAdapter() != resourceAdapter) {
                holder.taskList.setAdapter(resourceAdapter);
            }
            // The click listener is replaced on every bind. Position 101 is used both for the
            // analytics event and for the map entry, so the two share the key suffix 1101.
            if (resource.jumpResource != null) {
                holder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickTracker.onClick(view);
                        RouteJumper.jump(context, resource.jumpResource);
                        EventTracker.statisticNewEventActionC(trackPosition, 101L, resource.jumpResource);
                    }
                });
                putViewData(holder.moreButton, 101, resource.jumpResource);
            }
        }
    }

    /**
     * The section always shows exactly one row, so position is always 0.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the constant view type 5.
        return 5;
    }


    class MiniTaskViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView moreButton;
        RecyclerView ticketList;
        RecyclerView taskList;
        boolean dividerAdded;

        MiniTaskViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title_tips);
            moreButton = itemView.findViewById(R.id.tvMore);
            ticketList = itemView.findViewById(R.id.rvTicket);
            // Nested scrolling is turned off on both inner lists so they lay out at full height
            // inside the outer list and do not take scroll gestures for themselves.
            ticketList.setNestedScrollingEnabled(false);
            taskList = itemView.findViewById(R.id.rvTask);
            taskList.setNestedScrollingEnabled(false);

        }
    }
}
