/*
 * Holds the header row for the existing-skills list, with an image above a FilterView that is
 * always shown.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.component.FilterView;

/**
 * 已具备技能head
 *
 */

public class SkillHeadViewHolder extends RecyclerView.ViewHolder {

    private ImageView image;
    private FilterView filterView;

    /**
     * Inflates against the parent without attaching, as RecyclerView requires.
     */
    public static SkillHeadViewHolder createHaveSkillHeadViewHolder(Context context, ViewGroup parent){
        View view = LayoutInflater.from(context).inflate(R.layout.home_item_have_skill_head,parent,false);
        return new SkillHeadViewHolder(view);
    }
    public SkillHeadViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.iv_img);
        filterView = itemView.findViewById(R.id.real_filterView);
        filterView.setVisibility(View.VISIBLE);
    }

    /**
     * The filter sits below the image, so its offset equals the image's measured height, which is
     * 0 before layout.
     */
    public int getFilterViewY(){
        return image.getMeasuredHeight();
	}

}
