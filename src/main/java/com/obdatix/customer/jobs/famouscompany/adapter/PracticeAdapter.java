/*
 * Lists internship entries in a vlayout section: each row shows salary, title, a
 * company/town/work-days line and a flow of bright-spot tags. The tag flow uses the inflater
 * cached in onCreateViewHolder, so a row is never bound before a holder has been created. A tap
 * records the click and routes to "/jobs/interdetail" with the entry's practiceId.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class PracticeAdapter extends DelegateAdapter.Adapter {

    private List<CompanyDetailEntity.Results> results;
    /**
     * Created once from the first parent's context and reused for rows and tag views.
     */
    private LayoutInflater inflater;

    public PracticeAdapter(List<CompanyDetailEntity.Results> results) {
        this.results = results;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View v = inflater.inflate(R.layout.job_famous_practice_recycler_item, parent, false);
        return new PracticeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any other holder type is left as it is.
        if (holder instanceof PracticeViewHolder) {
            final PracticeViewHolder viewHolder = (PracticeViewHolder) holder;
            final CompanyDetailEntity.Results result = results.get(position);
            viewHolder.salary.setText(StringUtil.getNoNullString(result.getSalary()));
            viewHolder.title.setText(StringUtil.getNoNullString(result.getTitle()));
            // Company, town and weekly work days go through StringUtil.getNoNullString and are
            // joined with single spaces.
            viewHolder.time.setText(StringUtil.getNoNullString(result.getCompanyName()) + " " + StringUtil.getNoNullString(result.getTownName()) + " " + StringUtil.getNoNullString(result.getWeekWorkDays()));
            // Tags show only when bright spots are present; a null or empty list hides the tag
            // flow, so a recycled row drops the tags of the entry it showed before.
            if (result.getBrightSpots() != null && !result.getBrightSpots().isEmpty()) {
                viewHolder.tagLayout.setAdapter(new TagAdapter<CompanyDetailEntity.BrightSpots>(result.getBrightSpots()) {
                    @Override
                    public View getView(FlowLayout parent, int position, CompanyDetailEntity.BrightSpots brightSpots) {
                        // The tag layout's root must be a TextView, because it is cast here.
                        TextView tv = (TextView) inflater.inflate(R.layout.job_tag_famous, parent, false);
                        tv.setText(brightSpots.getBrightSpotName());
                        return tv;
                    }
                });
                viewHolder.tagLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tagLayout.setVisibility(View.GONE);
            }

            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    RouteBuilder
                            .newInstance("/jobs/interdetail")
                            .withLong("practiceId", result.getPracticeId())
                            .navigation(viewHolder.rootView.getContext());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return results == null ? 0 : results.size();
    }

    class PracticeViewHolder extends RecyclerView.ViewHolder {
        TextView salary;
        TextView title;
        TextView time;
        TagFlowLayout tagLayout;
        View rootView;

        PracticeViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_job_famous_title);
            salary = itemView.findViewById(R.id.tv_job_famous_money);
            time = itemView.findViewById(R.id.tv_job_famous_time);
            tagLayout = itemView.findViewById(R.id.tag_job_famous);
            rootView = itemView.findViewById(R.id.layRoot);
        }
    }
}
