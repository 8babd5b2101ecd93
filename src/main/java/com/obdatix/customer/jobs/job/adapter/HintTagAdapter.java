/*
 * Supplies tag views for a FlowLayout from a list of HintDefaultEntity, each showing the entity's
 * name and a hot marker when its hot value is 1.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.HintDefaultEntity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class HintTagAdapter extends TagAdapter<HintDefaultEntity> {
    public HintTagAdapter(List<HintDefaultEntity> datas) {
        super(datas);
    }

    /**
     * Inflates a fresh job_item_search_tag view on every call, with the parent given only for
     * layout params, and binds the item read through getItem(position).
     */
    @Override
    public View getView(FlowLayout parent, int position, HintDefaultEntity hintDefaultEntity) {
        HintTagHolder hintTagHolder = new HintTagHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.job_item_search_tag, parent, false));
        hintTagHolder.bindData(getItem(position));
        return hintTagHolder.itemView;
    }

    /**
     * Holds one inflated tag view and its two text views for a single bind.
     */
    class HintTagHolder {

        View itemView;
        TextView hotTag, tagText;

        public HintTagHolder(View view) {
            itemView = view;
            hotTag = (TextView) view.findViewById(R.id.tvHot);
            tagText = (TextView) view.findViewById(R.id.tvTag);
        }

        public void bindData(HintDefaultEntity entity) {
            tagText.setText(entity.name);
            // Only a hot value of exactly 1 shows the marker; 0 or any other value hides it with
            // GONE, so it takes no space.
            if (1 == entity.hot) {
                hotTag.setVisibility(View.VISIBLE);
            } else {
                hotTag.setVisibility(View.GONE);
            }
        }
    }
}
