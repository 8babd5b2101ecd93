/*
 * Lists recommended jobs as rows of title, date, location and salary. On each bind, when both a
 * tracking position and an exposure map are set, it records the row view with a JumpEntity
 * describing the job under a key derived from the position. Binding order therefore fills the map
 * the screen later reads, and rows bound before setComputerMap are not recorded until they are
 * bound again.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.adapter.BaseDelegateAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;

import java.util.List;
import java.util.Map;

public class RecommendWorkAdapter extends BaseDelegateAdapter<RecommendWorkEntity> {
    private TrackPositionIdEntity trackPosition;
    /**
     * Keyed by the text built in onBindViewHolder; while null, no rows are recorded.
     */
    private Map<String, ViewAndDataEntity> computerMap;

    public RecommendWorkAdapter() {
    }

    /**
     * Shows list; rows are registered for exposure tracking at trackPosition.
     */
    public RecommendWorkAdapter(List<RecommendWorkEntity> list, TrackPositionIdEntity trackPosition) {
        this.trackPosition = trackPosition;
        updateDataSet(list);
    }

    /**
     * The map the screen checks for exposure; each bound row is put in it.
     */
    public void setComputerMap(Map<String, ViewAndDataEntity> computerMap) {
        this.computerMap = computerMap;
    }

    @Override
    public RecommendWorkViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_similarity_job, viewGroup, false);
        RecommendWorkViewHolder holder = new RecommendWorkViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The holder is cast without a check, so every row reaching this method has to come from
        // onCreateViewHolder here.
        RecommendWorkEntity entity = dataList.get(position);
        ((RecommendWorkViewHolder) holder).render(entity);
        if (computerMap != null && trackPosition != null) {
            JumpEntity jump = new JumpEntity();
            // The jump carries the job id, distance and remark so the exposure record identifies
            // which job was seen.
            jump.businessType = 1;
            jump.businessId = entity.partJobId;
            jump.distance = entity.distance;
            jump.qtsRemark = entity.qtsRemark;
            // The key joins positionFir, positionSec and 1000 plus the 1-based row as text; with
            // positionFir 2, positionSec 3 and position 0 it is "231001". Rebinding a row replaces
            // its entry with the newly bound view.
            String key = String.valueOf(trackPosition.positionFir) + trackPosition.positionSec + (1000 + position + 1);
            // The entity gets the 1-based row number, which is the key's suffix minus 1000.
            computerMap.put(key, new ViewAndDataEntity(trackPosition, position + 1, holder.itemView, jump));
        }
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class RecommendWorkViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView locationView;
        private TextView salaryView;

        public RecommendWorkViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            timeView = itemView.findViewById(R.id.time);
            locationView = itemView.findViewById(R.id.location);
            salaryView = itemView.findViewById(R.id.value);

        }

        public void render(RecommendWorkEntity entity) {
            titleView.setText(entity.title);
            timeView.setText(entity.jobDate);
            // Location shows "building/distance" when a distance is given, otherwise the building
            // alone, each passed through StringUtil.getNoNullString.
            if (!TextUtils.isEmpty(entity.distance)) {
                locationView.setText(StringUtil.getNoNullString(entity.addressBuilding) + "/" + entity.distance);
            } else {
                locationView.setText(StringUtil.getNoNullString(entity.addressBuilding));
            }
            salaryView.setText(entity.salary);


        }
    }
}
