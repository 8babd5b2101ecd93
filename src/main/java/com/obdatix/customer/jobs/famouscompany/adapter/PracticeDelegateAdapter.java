/*
 * Feeds a vlayout DelegateAdapter section laid out as a single linear column: one title row
 * followed by one row per practice in the PagePracticesEntity results. setPagePractices must be
 * called before the RecyclerView asks for getItemCount, because both counting and binding read
 * that entity directly. Position 0 maps to view type 2 and a TitleViewHolder, and every later
 * position maps to type 5 and a PracticeViewHolder bound to the result at position minus one. Row
 * clicks go through PracticeClickListener back into onPracticeClick.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.component.PracticeViewHolder;
import com.obdatix.customer.jobs.famouscompany.component.TitleViewHolder;
import com.obdatix.customer.jobs.famouscompany.entity.PagePracticesEntity;
import com.obdatix.customer.jobs.job.entity.PracticesMode;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

public class PracticeDelegateAdapter extends DelegateAdapter.Adapter {

    private PagePracticesEntity pagePractices;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 comes only from position 0 in getItemViewType, and any other type, including 5,
        // gets a practice row.
        if (viewType==2) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_title, parent, false));
        } else {
            return new PracticeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_practice_item_new, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //这里需要注意一下,在处理position的时候,item在整个layout中的position是有先后顺序的,
        //根据你代理的Range的顺序来
        if (position == 0) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.titleView.setText("推荐实习");
        } else {
            // The title row takes position 0, so position 3 reads results index 2.
            PracticesMode practicesMode = (PracticesMode) pagePractices.getResults().get(position - 1);
            PracticeViewHolder viewHolder = (PracticeViewHolder) holder;

            viewHolder.setData(practicesMode);

            viewHolder.itemView.setBackgroundColor(Color.WHITE);
            viewHolder.itemView.setOnClickListener(new PracticeClickListener(practicesMode,viewHolder));
        }
    }

    /**
     * Does nothing for a null practice; otherwise it navigates with the practice id as a long
     * extra, using the context of the holder's item view.
     */
    static final void onPracticeClick(PracticesMode practice, PracticeViewHolder holder, View view) {
        if (practice != null) {
            RouteBuilder.newInstance("/jobs/interdetail")
                    .withLong("practiceId", practice.getPracticeId())
                    .navigation(holder.itemView.getContext());
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the title row, so an empty result list still shows a single title row.
        return pagePractices.getResults().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 2;
        } else {
            return 5;
        }
    }

    public void setPagePractices(PagePracticesEntity pagePractices) {
        this.pagePractices = pagePractices;
    }
}
