/*
 * Lists new-user tickets in a plain RecyclerView, one row per TicketDetail, showing the ticket
 * name and an expiry date reformatted from its end-time string. Each bind also records the row's
 * view in a map that can be shared through setComputerMap. Tickets use positions offset by 200 so
 * that their map keys do not collide with rows numbered from 1.
 */
package com.obdatix.customer.jobs.homepage.adapter.newpeople;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.common.entity.NewPeopleRedPackageEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 新人券adapter
 */
public class NewPeopleTicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every row reports this same view type, 8.
     */
    private final int viewType = 8;
    private LayoutInflater inflater;
    private TrackPositionIdEntity trackEntity;
    List<NewPeopleRedPackageEntity.TicketDetail> ticketDetails;
    /**
     * Starts as its own map until setComputerMap hands in a shared one; a null argument keeps the
     * current map.
     */
    private Map<String, ViewAndDataEntity> viewDataMap = new ConcurrentHashMap<>();

    public NewPeopleTicketAdapter(List<NewPeopleRedPackageEntity.TicketDetail> ticketDetails, TrackPositionIdEntity trackEntity) {
        this.ticketDetails = ticketDetails;
        this.trackEntity = trackEntity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.jobs_new_people_item_ticket, parent, false);
        return new NewPeopleTicketAdapter.TicketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only holders of the ticket type are bound; any other holder is left as it is.
        if (viewHolder instanceof TicketViewHolder) {
            bindTicket((TicketViewHolder) viewHolder,position);
            // Tickets carry no jump target, so a new empty JumpEntity is recorded. The position is
            // offset by 201: row 0 becomes 201, and recordViewData turns that into the key suffix
            // 1201.
            recordViewData(viewHolder.itemView,position+200+1,new JumpEntity());
        }
    }

    /**
     * A null map is ignored and the current map is kept.
     */
    public void setComputerMap(Map<String, ViewAndDataEntity> map) {
        if (null != map) {
            viewDataMap = map;
        }
    }

    private void recordViewData(View itemView, int position, JumpEntity jumpEntity) {
        if (null != trackEntity) {
            String key = String.valueOf(trackEntity.positionFir) + trackEntity.positionSec + String.valueOf(1000L + position);
            viewDataMap.put(key, new ViewAndDataEntity(trackEntity, position, itemView, jumpEntity));
        }
    }

    private void bindTicket(TicketViewHolder holder, int position) {
        // Returns without binding when the list is null.
        if (null == ticketDetails || ticketDetails.size() < position) {
            return;
        }
        NewPeopleRedPackageEntity.TicketDetail ticketDetail = ticketDetails.get(position);
        holder.titleView.setText(ticketDetail.ticketName);
        // The end time must arrive as "yyyy-MM-dd HH:mm:ss". It is re-printed as "yyyy.M.dd",
        // which drops the leading zero from the month but keeps two digits for the day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date ticketEndTime = sdf.parse(ticketDetail.ticketEndTime);
            sdf = new SimpleDateFormat("yyyy.M.dd");
            String dateStr = sdf.format(ticketEndTime);
            holder.dateView.setText("有效期至：" + dateStr);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            holder.dateView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows.
        if (null == ticketDetails || ticketDetails.size() == 0) {
            return 0;
        }
        return ticketDetails.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type.
        return viewType;
    }

    class TicketViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView dateView;
        LinearLayout rootLayout;

        TicketViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            dateView = itemView.findViewById(R.id.tvDate);
            rootLayout = itemView.findViewById(R.id.layRoot);
        }
    }
}
