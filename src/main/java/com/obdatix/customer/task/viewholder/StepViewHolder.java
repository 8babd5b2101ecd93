package com.obdatix.customer.task.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdatix.customer.task.entity.TaskStepEntity;

/**
 * A row of a screenshot task's steps.
 */
public abstract class StepViewHolder extends RecyclerView.ViewHolder {

    public StepViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * @param position the adapter position (the header row is 0)
     */
    public abstract void render(TaskStepEntity stepEntity, int position);
}
