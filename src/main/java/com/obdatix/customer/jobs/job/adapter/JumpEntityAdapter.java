/*
 * Shows jump entries in a RecyclerView from a list the adapter owns. updateDataSet replaces its
 * contents. Each bind passes the entry at that position to the holder, which fills logo, title,
 * subtitle and salary and sets a click that records the tap and then routes by the entity.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of jump entries (e.g. today's jobs): logo, title, subtitle and salary; a tap jumps by the
 * entry's key.
 */
public class JumpEntityAdapter extends RecyclerView.Adapter<JumpEntityAdapter.JumpEntityViewHolder> {

    /**
     * Owned by the adapter and final. updateDataSet copies into it, so later changes to the
     * caller's list don't reach the rows.
     */
    private final List<JumpEntity> entities = new ArrayList<>();

    /**
     * Replaces every row with the given items in their order.
     */
    public void updateDataSet(List<JumpEntity> list) {
        entities.clear();
        entities.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public JumpEntityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new JumpEntityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jump_entity, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull JumpEntityViewHolder holder, int position) {
        holder.render(entities.get(position));
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Caches the four views so render doesn't look them up on each bind.
     */
    static class JumpEntityViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView titleView;
        private final TextView subTitleView;
        private final TextView salaryView;

        JumpEntityViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_jump_image);
            titleView = itemView.findViewById(R.id.tv_jump_title);
            subTitleView = itemView.findViewById(R.id.tv_jump_sub_title);
            salaryView = itemView.findViewById(R.id.tv_jump_salary);
        }

        void render(final JumpEntity entity) {
            titleView.setText(entity.title);
            subTitleView.setText(entity.subTitle);
            // With salary "200" and unit "/day" the text is "200/day". A null unit gives "200". An
            // empty salary gives empty text even when a unit is set.
            salaryView.setText(TextUtils.isEmpty(entity.salary) ? "" : entity.salary + (entity.salaryUnit == null ? "" : entity.salaryUnit));
            // Without an image the placeholder is set directly, so a recycled row doesn't keep an
            // older picture. With an image the same drawable serves as the loader's placeholder.
            if (!TextUtils.isEmpty(entity.image)) {
                ImageLoaderProvider.getLoader().displayImage(imageView, entity.image, R.drawable.placeholder_green_2dp);
            } else {
                imageView.setImageResource(R.drawable.placeholder_green_2dp);
            }
            // The listener is replaced on every bind so it holds this row's current entity, not
            // the one it was first bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is recorded before the route jump.
                    ClickTracker.onClick(v);
                    RouteJumper.jump(v.getContext(), entity);
                }
            });
        }
    }
}
