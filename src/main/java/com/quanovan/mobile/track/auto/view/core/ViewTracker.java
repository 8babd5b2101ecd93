package com.quanovan.mobile.track.auto.view.core;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.quanovan.mobile.tracker.core.config.TrackerConfig;
import com.quanovan.qtracker.QTracker;
import com.quanovan.qtracker.entity.EventEntity;

/**
 * Exposure tracking of a shown view tree: each visible clickable view with an id gives one
 * exposure event whose eventId is the view's id name, on the current page.
 */
public class ViewTracker {

    /**
     * JSON remark of the page on screen (partJobId / activityId), sent with view and click events.
     * ForegroundTracker sets it and clears it when an activity is destroyed.
     */
    public static String remark = "";

    public static void trackView(View root) {
        if (!QTracker.getInstance().isInit()) {
            return;
        }
        trackVisibleViews(root, QTracker.getCurrentPageId());
    }

    private static void trackVisibleViews(View view, String pageId) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() != View.NO_ID && view.hasOnClickListeners()
                && view.getGlobalVisibleRect(new Rect())) {
            EventEntity.EventBuider builder = new EventEntity.EventBuider()
                    .setEventType(EventEntity.EVENT_TYPE_SHOW)
                    .setEventId(getViewId(view))
                    .setCurrentId(pageId)
                    .setRemark(remark);
            if (TrackerConfig.positionIdFirst > 0) {
                builder.setThreePositionId(String.valueOf(TrackerConfig.positionIdFirst), "", "");
            }
            QTracker.getInstance().addEvent(builder.builder(false));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                trackVisibleViews(group.getChildAt(i), pageId);
            }
        }
    }

    /**
     * The view's id resource name ("btn_submit"), the number when the id has no name, or the
     * class's simple name for a view without id.
     */
    public static String getViewId(View view) {
        int id = view.getId();
        if (id == View.NO_ID) {
            return view.getClass().getSimpleName();
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        }
    }
}
