/*
 * Shows each JumpResource as one row holding a nested vertical list of at most four of its
 * entries. The holder wires a nested RecyclerView to its own JumpEntityAdapter once, when it is
 * created. onBindViewHolder then passes the resource at that position to render, which refills the
 * holder's reusable list and hands it to the inner adapter. A SingleLayoutHelper lays out the
 * block.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.obdatix.common.adapter.BaseDelegateAdapter;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.JumpResource;

import java.util.ArrayList;
import java.util.List;

public class AtHomeFirstAdapter extends BaseDelegateAdapter<JumpResource> {
    @Override
    public AtHomeFirstViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AtHomeFirstViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_at_home_first, parent, false));
    }

    @Override
    public int getItemCount() {
        // One row per JumpResource in the shared dataList.
        return dataList.size();
    }

    public class AtHomeFirstViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private JumpEntityAdapter innerAdapter;
        /**
         * Reused on every bind: render clears it before refilling, so it only ever holds entries
         * from the latest resource.
         */
        private List<JumpEntity> items = new ArrayList<>();

        public AtHomeFirstViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            // With nested scrolling off, the inner list moves with the outer list instead of
            // scrolling on its own.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            innerAdapter = new JumpEntityAdapter();
            recyclerView.setAdapter(innerAdapter);
        }

        public void render(JumpResource resource) {
            // A null resource or null entry list skips the update, so the inner adapter keeps
            // whatever it showed for the previous bind.
            if (resource != null && resource.resources != null) {
                items.clear();
                // More than four entries are cut to indices 0 to 3, with the loop breaking at
                // index 4; six entries give four items. Four or fewer are copied whole.
                if (resource.resources.size() > 4) {
                    for (int index = 0; index < resource.resources.size(); index++) {
                        if (index != 4) {
                            items.add(resource.resources.get(index));
                        } else {
                            break;
                        }
                    }
                } else {
                    items.addAll(resource.resources);
                }
                innerAdapter.updateDataSet(items);
            }
        }

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof AtHomeFirstViewHolder) {
            ((AtHomeFirstViewHolder) holder).render(dataList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the constant 30, so all rows of this adapter share one view type.
        return 30;
    }

}
