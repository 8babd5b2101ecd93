/*
 * Shows one bottom banner as a single full-width row bound to one JumpEntity, with a title text
 * and a round-cornered image. Tapping the image routes through the activity and logs a click.
 * Attaching the row logs an exposure. Both events use the fixed position 1 and the tracking id
 * passed to the constructor.
 */
package com.obdatix.customer.jobs.homepage.adapter.newpeople;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.adapter.HomeDelegateAdapter;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

public class BottomSrcAdapter extends DelegateAdapter.Adapter<BottomSrcAdapter.BottomSrcHolder> {
    private LayoutInflater inflater;
    /**
     * This is the view type reported for the only row. The sibling adapters in this package use 1,
     * 3 and 4.
     */
    private final int viewType = 2;
    private JumpEntity bottomEntity;
    private Activity activity;

    private TrackPositionIdEntity trackPositionId;

    public BottomSrcAdapter(Activity activity, JumpEntity bottomEntity, TrackPositionIdEntity trackPositionId) {
        this.activity = activity;
        this.bottomEntity = bottomEntity;
        this.trackPositionId = trackPositionId;
    }

    @NonNull
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A linear helper lays the single row across the full width in one column.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public BottomSrcHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (null == inflater) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.job_new_people_item_bottom_src, parent, false);
        return new BottomSrcHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BottomSrcHolder holder, int position) {
        // The row still counts as one item when the entity is null, but it is left unbound and
        // shows the inflated layout as is.
        if (null == bottomEntity) {
            return;
        }
        holder.skipView.setText(bottomEntity.title);
        ImageLoaderProvider.getLoader().displayRoundCornersImage(holder.bottomImage, bottomEntity.image);
        // Only the image takes clicks. The title text and the rest of the row do not.
        holder.bottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                RouteJumper.jump(activity, bottomEntity);
                // The click is logged at position 1, the same position the exposure event uses in
                // onItemShow.
                EventTracker.statisticNewEventActionC(trackPositionId, 1L, bottomEntity);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BottomSrcHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The exposure event fires on every attach, so the banner is logged again each time it
        // scrolls back into view.
        if (null != holder) {
            holder.onItemShow();
        }
    }

    @Override
    public int getItemCount() {
        // Exactly one row is always reported, even when bottomEntity is null.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * The holder keeps references to the image and title views so binding skips repeated view
     * lookups.
     */
    class BottomSrcHolder extends HomeDelegateAdapter.BaseHolder {
        ImageView bottomImage;
        TextView skipView;

        BottomSrcHolder(View itemView) {
            super(itemView);
            bottomImage = itemView.findViewById(R.id.ivBottom);
            skipView = itemView.findViewById(R.id.tvBottomSkip);
        }

        public void onItemShow() {
            EventTracker.statisticNewEventActionP(trackPositionId, 1L, bottomEntity);
        }
    }
}
