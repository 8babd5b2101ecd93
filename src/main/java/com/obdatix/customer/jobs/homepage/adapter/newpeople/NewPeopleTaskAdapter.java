/*
 * Shows a vlayout section with one row per JumpEntity task: a rounded logo, a title, a salary
 * description and a button that routes to the entity's target and sends a tracking event. Each
 * bind also records the row's view and data in a map, which callers can supply through
 * setComputerMap so they share it with other adapters. The key is built from the tracking ids plus
 * the one-based position.
 */
package com.obdatix.customer.jobs.homepage.adapter.newpeople;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 新人任务adapter
 */
public class NewPeopleTaskAdapter extends DelegateAdapter.Adapter<NewPeopleTaskAdapter.TaskViewHolder> {
    private static final String TAG = NewPeopleTaskAdapter.class.getSimpleName();
    /**
     * Every row reports this same view type, 6.
     */
    private final int viewType = 6;
    private LayoutInflater inflater;
    private List<JumpEntity> jumpEntities;
    private TrackPositionIdEntity trackEntity;

    /**
     * Created empty by default; setComputerMap replaces it with a caller's map so recorded rows
     * land there.
     */
    private Map<String, ViewAndDataEntity> viewDataMap = new ConcurrentHashMap<>();

    public NewPeopleTaskAdapter(List<JumpEntity> jumpEntities, TrackPositionIdEntity trackEntity) {
        this.jumpEntities = jumpEntities;
        this.trackEntity = trackEntity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.jobs_new_people_task_item, parent, false);
        return new TaskViewHolder(view);
    }

    /**
     * A null map is ignored and the current map is kept.
     */
    public void setComputerMap(Map<String, ViewAndDataEntity> map) {
        if (null != map) {
            viewDataMap = map;
        }
    }

    /**
     * Nothing is recorded when trackEntity is null.
     */
    private void recordViewData(View itemView, int position, JumpEntity jumpEntity) {
        if (null != trackEntity) {
            // The key joins positionFir, positionSec and 1000 + position. For the first row, the
            // caller passes position 1, giving the suffix 1001. A rebind of the same row
            // overwrites its previous entry.
            String key = String.valueOf(trackEntity.positionFir) + trackEntity.positionSec + String.valueOf(1000L + position);
            viewDataMap.put(key, new ViewAndDataEntity(trackEntity, position, itemView, jumpEntity));
        }
    }


    @Override
    public void onViewAttachedToWindow(TaskViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.d(TAG,"onViewAttachedToWindow");
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        // Positions past the end of the list, or a null list or entity, skip the bind, so the
        // holder is left unchanged and no view data is recorded.
        if (null != jumpEntities && jumpEntities.size() > position) {
            final JumpEntity jumpEntity = jumpEntities.get(position);
            if (null == jumpEntity) {
                return;
            }
            // The logo is loaded with rounded corners through the shared image loader.
            ImageLoaderProvider.getLoader().displayRoundCornersImage(holder.logoView, jumpEntity.image);
            // Empty title or salary clears the text from the holder's previous bind.
            if (!TextUtils.isEmpty(jumpEntity.title)) {
                holder.titleView.setText(jumpEntity.title);
            } else {
                holder.titleView.setText("");
            }
            if (!TextUtils.isEmpty(jumpEntity.salaryDesc)) {
                holder.moneyView.setText(jumpEntity.salaryDesc);
            } else {
                holder.moneyView.setText("");
            }

            // The listener captures this bind's entity and position; a rebind replaces it with a
            // new one.
            holder.goInView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    RouteJumper.jump(holder.goInView.getContext(), jumpEntity);
                    // The report runs after the jump and uses the one-based position.
                    EventTracker.statisticNewEventActionC(trackEntity, position + 1, jumpEntity);
                }
            });
            // Records with position + 1, matching the one-based position used for the click
            // report.
            recordViewData(holder.itemView,position+1,jumpEntity);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return null != jumpEntities ? jumpEntities.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type.
        return viewType;
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView titleView;
        TextView moneyView;
        TextView addMoneyView;
        TextView goInView;

        public TaskViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_logo);
            titleView = itemView.findViewById(R.id.tvTitle);
            moneyView = itemView.findViewById(R.id.tv_money);
            addMoneyView = itemView.findViewById(R.id.tv_add_money);
            goInView = itemView.findViewById(R.id.tv_go_in);
        }
    }
}
