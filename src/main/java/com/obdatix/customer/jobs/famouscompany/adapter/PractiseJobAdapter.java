/*
 * Lists internship jobs in a plain RecyclerView, one row per entry with title, salary, a
 * company/town/work-days line and bright-spot tags. A tap records the click and routes to
 * "/jobs/famous_company_detail_new", sending the entry's practiceId under the key starJobId. A
 * null list shows no rows.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class PractiseJobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<CompanyDetailEntity.Results> results;

    public PractiseJobAdapter(List<CompanyDetailEntity.Results> results) {
        this.results = results;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PractiseJobViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practise_job,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PractiseJobViewHolder practiseJobViewHolder = (PractiseJobViewHolder) holder;
        practiseJobViewHolder.title.setText(results.get(position).getTitle());
        practiseJobViewHolder.price.setText(results.get(position).getSalary());
        // The three values are joined with single spaces exactly as returned, with no null
        // replacement.
        practiseJobViewHolder.companyName.setText(results.get(position).getCompanyName() + " " + results.get(position).getTownName() + " " + results.get(position).getWeekWorkDays());
        // Each bind makes a new tag adapter over the entry's bright spots.
        practiseJobViewHolder.tagLayout.setAdapter(new TagAdapter(results.get(position).getBrightSpots()) {
            @Override
            public View getView(FlowLayout parent, int index, Object o) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_parctise_job, parent, false);
                TextView welfare = view.findViewById(R.id.tag_practise_job_welfare);
                // The tag text is read again from the list by the bound position and tag index,
                // not from the object passed in.
                welfare.setText(results.get(position).getBrightSpots().get(index).getBrightSpotName());
                return view;
            }
        });

        practiseJobViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // navigation() is called without a context, using the position captured when the
                // row was bound.
                RouteBuilder.newInstance("/jobs/famous_company_detail_new").withLong("starJobId",results.get(position).getPracticeId()).navigation();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return results != null ? results.size():0;
    }
    class PractiseJobViewHolder extends RecyclerView.ViewHolder{
        public TextView title,price,companyName;
        public TagFlowLayout tagLayout;
        public LinearLayout rootView;
        public PractiseJobViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_job_name);
            price = itemView.findViewById(R.id.tv_job_price);
            companyName = itemView.findViewById(R.id.tv_company_name);
            rootView = itemView.findViewById(R.id.lay_root);
            tagLayout = itemView.findViewById(R.id.tag_job_welfare);
        }
    }
}
