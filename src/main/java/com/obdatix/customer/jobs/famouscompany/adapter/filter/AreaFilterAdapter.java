/*
 * Multi-select list of area filter options in which an optional no-limit entry acts as the
 * exclusive default. selectedEntities holds the current choice, and getSelected hands it out
 * as-is, so callers see later changes to it. setNoLimitEntity adds the no-limit entry to the
 * selection, and clearSelected restores that state. Row clicks toggle entries while keeping the
 * no-limit entry apart from specific choices, and they redraw the whole list only when the
 * no-limit state changes.
 */
package com.obdatix.customer.jobs.famouscompany.adapter.filter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterEntity;

import java.util.ArrayList;
import java.util.List;

public class AreaFilterAdapter extends RecyclerView.Adapter{
    private List<IFilterEntity> filterEntities;
    /**
     * Starts empty, and membership is checked with contains, so entity equality decides which rows
     * look selected.
     */
    private List<IFilterEntity> selectedEntities;
    private IFilterEntity noLimitEntity;

    private LayoutInflater inflater;
    public AreaFilterAdapter(List<IFilterEntity> filterEntities) {
        this.filterEntities = filterEntities;
        this.selectedEntities = new ArrayList<>();
    }
    public void setNoLimitEntity(IFilterEntity noLimitEntity) {
        // A null argument is ignored, which leaves any earlier no-limit entry and selection
        // untouched.
        if (noLimitEntity != null) {
            this.noLimitEntity = noLimitEntity;
            selectedEntities.add(noLimitEntity);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(null == inflater){
            inflater = LayoutInflater.from(parent.getContext());
        }
        View rootView = inflater.inflate(R.layout.job_recycler_item_area, parent, false);
        return new AreaViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof AreaViewHolder){
            bindItem((AreaViewHolder)holder, position);
        }
    }

    private void bindItem(final AreaViewHolder holder, final int position) {
        final IFilterEntity entity = filterEntities.get(position);
        // Both styles are set explicitly, because a reused holder may still show the style of
        // another entry.
        if(selectedEntities.contains(entity)){
            holder.showSelected();
        }else {
            holder.showUnselected();
        }
        holder.descView.setText(entity.showTxt());
        holder.descView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ClickTracker.onClick(view);
                // Compared by identity; choosing no-limit drops every specific choice, so all rows
                // need redrawing.
                if(entity == noLimitEntity){
                    selectedEntities.clear();
                    selectedEntities.add(noLimitEntity);
                    notifyDataSetChanged();
                }else if(selectedEntities.contains(entity)){
                   selectedEntities.remove(entity);
                    // Removing the last specific choice falls back to no-limit, for example
                    // selected {A} then tapping A gives {no-limit}; otherwise only this row
                    // changes.
                    if(selectedEntities.isEmpty() && noLimitEntity != null){
                       selectedEntities.add(noLimitEntity);
                        notifyDataSetChanged();
                    }else {
                        holder.showUnselected();
                    }
                }else {
                   selectedEntities.add(entity);
                    // Picking a specific entry while no-limit is selected removes no-limit, which
                    // needs a full redraw to restyle its row.
                    if(selectedEntities.contains(noLimitEntity)){
                       selectedEntities.remove(noLimitEntity);
                        notifyDataSetChanged();
                    }else {
                        holder.showSelected();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterEntities == null?0:filterEntities.size();
    }

    class AreaViewHolder extends RecyclerView.ViewHolder {
        TextView descView;
        AreaViewHolder(View itemView) {
            super(itemView);
            descView = (TextView) itemView.findViewById(R.id.tv_job_filter_area_desc);
        }
        void showUnselected(){
            descView.setTextColor(descView.getContext().getResources().getColor(R.color.c_6c6c6c));
            descView.setBackgroundResource(R.drawable.shape_gray_solid_2r);
        }
        void showSelected(){
           descView.setTextColor(descView.getContext().getResources().getColor(R.color.white));
           descView.setBackgroundResource(R.drawable.jobs_shape_filter_sure);
        }
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<IFilterEntity> getSelected() {
        return selectedEntities;
    }


    /**
     * Resets to no-limit alone, or to an empty selection if no no-limit entry was set, and then
     * refreshes every row.
     */
    public void clearSelected() {
        selectedEntities.clear();
        if(noLimitEntity!=null){
            selectedEntities.add(noLimitEntity);
        }
        notifyDataSetChanged();
    }
}
