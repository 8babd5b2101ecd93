/*
 * Lays out a JumpResource's job list two per row. getItemCount gives the number of rows, rounded
 * up. onBindViewHolder maps row r to job indices 2r and 2r+1. Each filled half shows a logo,
 * title, sub-title and optional tag, and when tapped it routes to the job and logs a click with
 * the 1-based job index. Every half that is shown is registered in computerMap for exposure
 * tracking. setComputerMap can replace that map with one supplied by the caller, so exposures land
 * in a registry the caller also holds.
 */
package com.obdatix.customer.jobs.homepage.adapter.newpeople;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.JumpResource;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InterestingJobsAdapter extends DelegateAdapter.Adapter<InterestingJobsAdapter.InterestingJobsHolder> {

    /**
     * Every row reports type 3. The other adapters in this package use 1, 2 and 4.
     */
    private final int viewType = 3;
    private LayoutInflater inflater;
    private JumpResource jobResource;
    /**
     * This private map is used until setComputerMap supplies another one, and saveViewData writes
     * into whichever map is current.
     */
    private Map<String, ViewAndDataEntity> computerMap = new ConcurrentHashMap<>();
    private Activity activity;
    private TrackPositionIdEntity trackPositionId;

    public InterestingJobsAdapter(Activity activity, JumpResource jobResource, TrackPositionIdEntity trackPositionId) {
        this.activity = activity;
        this.jobResource = jobResource;
        this.trackPositionId = trackPositionId;
    }

    @NonNull
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public InterestingJobsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (null == inflater) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.jobs_new_peopel_interesting_job_item, parent, false);
        return new InterestingJobsHolder(view);
    }

    // Each row shows two jobs side by side
    @Override
    public void onBindViewHolder(@NonNull InterestingJobsHolder holder, final int position) {
        // Row r covers jobs 2r and 2r+1. For example, row 2 binds jobs 4 and 5.
        final int firstPosition = position * 2;
        final int secondPosition = position * 2 + 1;
        // A missing resource list returns before any view is changed, so a recycled holder keeps
        // whatever it last showed.
        if (null == jobResource || null == jobResource.resources) {
            return;
        }
        // With an odd count, the last row has only a first half. For example, with 5 jobs, row 2
        // binds job 4 and hides the second half.
        if (jobResource.resources.size() > firstPosition) {

            final JumpEntity firstEntity = jobResource.resources.get(firstPosition);
            // A null entry leaves the half's views and listener unchanged, but the half is still
            // made visible and registered with a null entity.
            if (null != firstEntity) {
                ImageLoaderProvider.getLoader().displayRoundCornersImage(holder.firstLogo, firstEntity.image, 4, 0);
                holder.firstTitle.setText(firstEntity.title);
                holder.firstDesc.setText(firstEntity.subTitle);
                holder.firstLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        RouteJumper.jump(activity, firstEntity);
                        // The click is logged with the 1-based index, so job 0 is reported as 1.
                        EventTracker.statisticNewEventActionC(trackPositionId, firstPosition + 1, firstEntity);
                    }
                });

                if (!TextUtils.isEmpty(firstEntity.tagDesc)) {
                    holder.firstTag.setText(StringUtil.getNonNUllString(firstEntity.tagDesc));
                    holder.firstTag.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, not GONE, keeps the tag's space in the layout, so halves with and
                    // without a tag keep the same geometry.
                    holder.firstTag.setVisibility(View.INVISIBLE);
                }
            }


            holder.firstLayout.setVisibility(View.VISIBLE);
            // The half is registered under its 1-based index. For example, job 4 goes in as 5,
            // which becomes key suffix 1005.
            saveViewData(holder.firstLayout, firstPosition + 1, firstEntity);
        } else {
            // INVISIBLE keeps the empty half's space, so the lone first half in a short last row
            // keeps its width.
            holder.firstLayout.setVisibility(View.INVISIBLE);
        }

        if (jobResource.resources.size() > secondPosition) {

            final JumpEntity secondEntity = jobResource.resources.get(secondPosition);
            if (null != secondEntity) {
                ImageLoaderProvider.getLoader().displayRoundCornersImage(holder.secondLogo, secondEntity.image, 4, 0);
                holder.secondTitle.setText(secondEntity.title);
                holder.secondDesc.setText(secondEntity.subTitle);
                holder.secondLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.onClick(v);
                        RouteJumper.jump(activity, secondEntity);
                        EventTracker.statisticNewEventActionC(trackPositionId, secondPosition + 1, secondEntity);
                    }
                });

                if (!TextUtils.isEmpty(secondEntity.tagDesc)) {
                    holder.secondTag.setText(StringUtil.getNonNUllString(secondEntity.tagDesc));
                    holder.secondTag.setVisibility(View.VISIBLE);
                } else {
                    holder.secondTag.setVisibility(View.INVISIBLE);
                }
            }
            holder.secondLayout.setVisibility(View.VISIBLE);
            // The second half is registered the same way as the first, under secondPosition + 1.
            saveViewData(holder.secondLayout, secondPosition + 1, secondEntity);
        } else {
            holder.secondLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (null != jobResource && null != jobResource.resources) {
            // The row count is the job count halved and rounded up. For example, 5 jobs gives 2 +
            // 1 = 3 rows, and 4 jobs gives 2.
            return jobResource.resources.size() / 2 + jobResource.resources.size() % 2;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * The two halves of a row are held as parallel first and second view sets and filled by
     * identical code.
     */
    class InterestingJobsHolder extends RecyclerView.ViewHolder {
        private LinearLayout firstLayout;
        private LinearLayout secondLayout;
        private ImageView firstLogo;
        private ImageView secondLogo;
        private TextView firstTitle;
        private TextView secondTitle;
        private TextView firstDesc;
        private TextView secondDesc;
        private TextView firstTag;
        private TextView secondTag;

        InterestingJobsHolder(View itemView) {
            super(itemView);
            firstLayout = itemView.findViewById(R.id.ll_first);
            secondLayout = itemView.findViewById(R.id.ll_second);
            firstLogo = itemView.findViewById(R.id.ivLogoFirst);
            secondLogo = itemView.findViewById(R.id.ivLogoSecond);
            firstTitle = itemView.findViewById(R.id.tvTitleFirst);
            secondTitle = itemView.findViewById(R.id.tvTitleSecond);
            firstDesc = itemView.findViewById(R.id.tvDescFirst);
            secondDesc = itemView.findViewById(R.id.tvDescSecond);
            firstTag = itemView.findViewById(R.id.tvTagFirst);
            secondTag = itemView.findViewById(R.id.tvTagSecond);
        }

    }

    /**
     * A null argument is ignored, and the current map stays in use.
     */
    public void setComputerMap(Map<String, ViewAndDataEntity> computerMap) {
        if (null != computerMap) {
            this.computerMap = computerMap;
        }
    }

    // Registers the view for exposure tracking, keyed by position ids and 1000 + index
    private void saveViewData(View view, int jobIndex, JumpEntity jumpEntity) {
        if (null != trackPositionId) {
            String key = String.valueOf(trackPositionId.positionFir)
                    + trackPositionId.positionSec
                    + String.valueOf((1000L + jobIndex));
            computerMap.put(key, new ViewAndDataEntity(trackPositionId, jobIndex, view, jumpEntity));
        }
    }
}
