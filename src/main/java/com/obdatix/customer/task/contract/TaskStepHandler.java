package com.obdatix.customer.task.contract;

import android.content.Context;
import android.view.View;

import com.obdatix.customer.task.entity.TaskStepBean;
import com.obdatix.customer.task.util.PhotoShowKt;

import java.util.List;

/**
 * What a tap on a step of TaskStepAdapter does: a step image opens the photo viewer; a long press
 * on a step's link is left to the screen.
 */
public abstract class TaskStepHandler {

    private final Context context;
    private final List<TaskStepBean> steps;

    public TaskStepHandler(Context context, List<TaskStepBean> steps) {
        this.context = context;
        this.steps = steps;
    }

    public void onStepImageClick(int step, int index) {
        PhotoShowKt.showPhoto(context, steps.get(step).imgList, index);
    }

    public abstract void onLongClickCopyStepTitle(View v, String url);
}
