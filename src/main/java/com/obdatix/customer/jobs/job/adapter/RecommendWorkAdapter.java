package com.obdatix.customer.jobs.job.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.adapter.BaseDelegateAdapter;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;

/**
 * One row per entry in dataList. Each row shows title, date, location and salary.
 */
public class RecommendWorkAdapter extends BaseDelegateAdapter<RecommendWorkAdapter.RecommendWorkViewHolder, RecommendWorkEntity> {
    @Override
    public RecommendWorkViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_similarity_job, viewGroup, false);
        RecommendWorkViewHolder holder = new RecommendWorkViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendWorkViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // position must be within dataList, whose size is the item count.
        holder.render(dataList.get(position));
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
            // Title, date and salary are shown as they come from the entity; entity must be
            // non-null.
            titleView.setText(entity.title);
            timeView.setText(entity.jobDate);
            // The distance is appended after a slash only when it is non-empty, giving building +
            // "/" + distance. Otherwise only the building is shown.
            if (!TextUtils.isEmpty(entity.distance)) {
                locationView.setText(StringUtil.getNoNullString(entity.addressBuilding) + "/" + entity.distance);
            } else {
                locationView.setText(StringUtil.getNoNullString(entity.addressBuilding));
            }
            salaryView.setText(entity.salary);


        }
    }
}
