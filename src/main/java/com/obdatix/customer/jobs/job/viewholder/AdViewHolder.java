/*
 * Renders one express ad per list position inside a RecyclerView row. The finished ad view is
 * cached in ExpressAdManager so a recycled row reattaches it instead of rendering again.
 * Rendering, showing, clicking and dislike are wired to tracking events. A dislike removes the ad
 * from the manager and tells the list to drop that row.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.WorkListAdapter;
import com.obdatix.customer.jobs.job.workdetail.ExpressAdManager;

public class AdViewHolder extends RecyclerView.ViewHolder {

    private Activity activity;
    private ViewGroup adContainer;
    private WorkListAdapter.ItemChangeCallback listener;
    /**
     * Static, so every ad row reports under the same position pair.
     */
    private static TrackPositionIdEntity trackPositionId = new TrackPositionIdEntity(1008, 1003);

    public AdViewHolder(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        adContainer = itemView.findViewById(R.id.content);
    }

    public void render(TTNativeExpressAd ad, final int position, final ExpressAdManager manager, WorkListAdapter.ItemChangeCallback listener) {
        // Replaced on each bind, so the dislike callback always notifies the listener from the
        // latest bind.
        this.listener = listener;
        View view = manager.getView(position);
        //复用广告视图,从对象中获取，不用重新渲染
        if (view != null) {
            // A view with no parent is attached directly. One held by another container is first
            // removed by clearing that container. If it is already in this container, nothing
            // changes.
            if (view.getParent() == null) {
                adContainer.removeAllViews();
                adContainer.addView(view);
            } else if (view.getParent() != adContainer) {
                adContainer.removeAllViews();
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }
                adContainer.addView(view);
            }
        } else {
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    EventTracker.statisticPangolinEventActionC(trackPositionId, manager.getTrackerId(position), 0);
                }

                @Override
                public void onAdShow(View view, int type) {
                    EventTracker.statisticPangolinEventActionP(trackPositionId, manager.getTrackerId(position), 0);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    adContainer.removeAllViews();
                    adContainer.addView(view);
                    // Caching after a successful render is what lets later binds of this position
                    // skip rendering.
                    manager.putView(position, view);
                }
            });
            ad.render();
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position1, String value) {
                    manager.removeFormPosition(position);
                    // The count covers the rows from the removed position to the end; for example,
                    // with 10 items left after removal and position 4, it is 6.
                    AdViewHolder.this.listener.notifyItemRemoved(position,manager.getSize() - position);
                    EventTracker.statisticPangolinEventActionC(trackPositionId,3,0);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }
}
