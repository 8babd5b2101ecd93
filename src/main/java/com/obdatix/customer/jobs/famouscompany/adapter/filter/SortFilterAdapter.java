/*
 * Single-select list of sort options in which the chosen entry is tracked by reference rather than
 * by position. setSelected presets that entry without refreshing, so it takes effect on the next
 * bind. A row click makes the tapped entity selected, redraws the list only when the selection
 * changed, and then reports the selection to the listener.
 */
package com.obdatix.customer.jobs.famouscompany.adapter.filter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.util.StringUtil;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterEntity;

import java.util.List;

public class SortFilterAdapter extends RecyclerView.Adapter<SortFilterAdapter.SortViewHolder> {
    private List<IFilterEntity> entities;
    private LayoutInflater inflater;
    private OnSortItemClickListener itemClickListener;
    /**
     * Compared with ==, so only the same instance taken from entities counts as selected, and null
     * selects no row.
     */
    private IFilterEntity selectedEntity;
    public SortFilterAdapter(List<IFilterEntity> entities) {
        this.entities = entities;
    }
    public void setOnItemClickListener(OnSortItemClickListener listener) {
        this.itemClickListener = listener;
    }
    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(null == inflater){
            inflater = LayoutInflater.from(parent.getContext());
        }
        View rootView = inflater.inflate(R.layout.job_recycler_item_sort_filter, parent, false);
        return new SortViewHolder(rootView);
    }
    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their old colours until
     * they are bound again.
     */
    public void setSelected(IFilterEntity filterEntity){
        this.selectedEntity = filterEntity;
    }
    @Override
    public void onBindViewHolder(SortViewHolder holder, int position) {
        final IFilterEntity entity = entities.get(position);
        holder.nameView.setText(StringUtil.getNoNullString(entity.showTxt()));
        // Green marks the selected entry; the others are reset to grey because holders are reused.
        if(selectedEntity == entity){
            holder.nameView.setTextColor(holder.nameView.getContext().getResources().getColor(R.color.green_v44));
        }else{
            holder.nameView.setTextColor(holder.nameView.getContext().getResources().getColor(R.color.c_3c3c3c));
        }
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              ClickTracker.onClick(view);
                // Tapping the entry that is already selected skips the redraw but still notifies
                // the listener, so callers may receive the same entity twice in a row.
                if(selectedEntity != entity){
                    selectedEntity = entity;
                    notifyDataSetChanged();
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(selectedEntity);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return entities == null?0:entities.size();
    }
    class SortViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        SortViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_job_filter_sort_desc);
        }
    }
    /**
     * Receives the entity that is selected after the click.
     */
    public interface OnSortItemClickListener {
        void onItemClick(IFilterEntity entity);
    }
}
