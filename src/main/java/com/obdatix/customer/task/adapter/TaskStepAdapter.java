/*
 * Binds each TaskStepBean to a row showing its 1-based number, its title, optional text and a
 * strip of images. The images are built fresh on each bind as 72dp squares with an 8dp right gap.
 * Each image reports its step and image index to the handler. One handler is shared by all rows,
 * and every title and image listener calls it, so it must not be null.
 */
package com.obdatix.customer.task.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.contract.TaskStepHandler;
import com.obdatix.customer.task.entity.TaskStepBean;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;

/**
 * The steps of a claimed task: number, title, text and images. A tap on an image and a long press
 * on a title go to the handler.
 */
public class TaskStepAdapter extends RecyclerView.Adapter<TaskStepAdapter.StepHolder> {

    private final Context context;
    private final List<TaskStepBean> steps;
    /**
     * Receives the title long presses and image taps of every row.
     */
    private final TaskStepHandler handler;

    public TaskStepAdapter(Context context, List<TaskStepBean> steps, TaskStepHandler handler) {
        this.context = context;
        this.steps = steps;
        this.handler = handler;
    }

    @NonNull
    @Override
    public StepHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StepHolder(LayoutInflater.from(context).inflate(R.layout.task_item_step, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StepHolder holder, int position) {
        final TaskStepBean step = steps.get(position);
        // The number comes from the position, not the bean; the third row shows 3.
        holder.numText.setText(String.valueOf(position + 1));
        holder.titleText.setText(step.title);
        holder.titleText.setOnLongClickListener(v -> {
            handler.onLongClickCopyStepTitle(v, step.title);
            // Returning true consumes the long press so no further long-click handling runs.
            return true;
        });
        // Hidden when empty, so a step without text takes no space.
        holder.contentText.setVisibility(TextUtils.isEmpty(step.content) ? View.GONE : View.VISIBLE);
        holder.contentText.setText(step.content);
        // A recycled row still holds the images of its previous step, so they are cleared before
        // new ones are added.
        holder.imagesLayout.removeAllViews();
        if (step.imgList != null) {
            // Converted once per bind; dp2px turns 72dp into pixels for the screen's density.
            int size = DensityUtil.dp2px(context, 72);
            for (int i = 0; i < step.imgList.size(); i++) {
                PhotoBean photo = step.imgList.get(i);
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A fixed square box for every thumbnail, which CENTER_CROP fills without
                // distortion.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = DensityUtil.dp2px(context, 8);
                holder.imagesLayout.addView(image, lp);
                ImageLoaderProvider.getLoader().displayImage(image, photo.getImageMax());
                // Copied into finals for the lambda. The handler gets the step position and image
                // index; for example, the second image of the first step gives (0, 1).
                final int index = i;
                final int stepPosition = position;
                image.setOnClickListener(v -> handler.onStepImageClick(stepPosition, index));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return steps == null ? 0 : steps.size();
    }

    static class StepHolder extends RecyclerView.ViewHolder {
        final TextView numText;
        final TextView titleText;
        final TextView contentText;
        final LinearLayout imagesLayout;

        StepHolder(View view) {
            super(view);
            numText = view.findViewById(R.id.task_step_num_tv);
            titleText = view.findViewById(R.id.task_step_title_tv);
            contentText = view.findViewById(R.id.task_step_content_tv);
            imagesLayout = view.findViewById(R.id.task_step_images_ll);
        }
    }
}
