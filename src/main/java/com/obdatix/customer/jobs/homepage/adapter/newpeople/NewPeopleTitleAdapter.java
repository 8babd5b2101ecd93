/*
 * Shows a single title row whose guide text, when tapped, records the click and opens a fixed web
 * page through BaseWebRouter in the adapter's activity.
 */
package com.obdatix.customer.jobs.homepage.adapter.newpeople;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.route.web.BaseWebRouter;
import com.obdatix.customer.jobs.R;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

/**
 * 新人title adapter
 */
public class NewPeopleTitleAdapter extends DelegateAdapter.Adapter<NewPeopleTitleAdapter.TitleViewHolder> {
    /**
     * The single row reports view type 9.
     */
    private final int viewType = 9;
    private LayoutInflater inflater;
    private Activity activity;

    public NewPeopleTitleAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.jobs_new_people_item_title, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        // The listener is set on every bind, but the page it opens never changes.
        holder.guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // A null activity turns the click into a tracking-only event, with no page opened.
                if (null != activity) {
                    BaseWebRouter.routeToBaseWebActivity(activity,
                            "https://m.jobsapp.example/activity/v1?activityMark=81ce8da74a886e680781b4076136f989");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The section always has exactly one row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView guideView;

        TitleViewHolder(View itemView) {
            super(itemView);
            guideView = itemView.findViewById(R.id.tvGuide);
        }
    }
}
