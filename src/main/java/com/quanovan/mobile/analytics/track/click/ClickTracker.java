package com.quanovan.mobile.analytics.track.click;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.quanovan.mobile.track.auto.view.core.ViewTracker;
import com.quanovan.qtracker.QTracker;
import com.quanovan.qtracker.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Click tracking called at the top of the app's click listeners. Each click becomes a click event
 * (type 2) in QTracker whose eventId names the clicked thing (see ViewTracker.getViewId) and whose
 * currentId is the current page; in configuration mode the ids and pages are collected too.
 */
public class ClickTracker {

    /**
     * First position id of the page that set it (the home tab sets 1030); sent with clicks when
     * positive.
     */
    public static long pageId;

    /**
     * Configuration mode (toggled in SettingFragment): clicked view ids and their pages are
     * collected in vidList and pageList, which SettingFragment uploads.
     */
    public static boolean configMode;

    public static List<String> vidList = new ArrayList<>();

    public static List<String> pageList = new ArrayList<>();

    public static void onClick(View view) {
        track(ViewTracker.getViewId(view));
    }

    /**
     * A dialog button: the listener's class name and the button, e.g. "SettingDialogListener_-1".
     */
    public static void onClick(DialogInterface.OnClickListener listener, DialogInterface dialog, int which) {
        track(getListenerName(listener) + "_" + which);
    }

    /**
     * A list item: the list's id name and the position, e.g. "lv_edu_0".
     */
    public static void onItemClick(AdapterView.OnItemClickListener listener, AdapterView<?> parent, View view,
                                   int position, long id) {
        track(ViewTracker.getViewId(parent) + "_" + position);
    }

    /**
     * A radio group: the id name of the checked button.
     */
    public static void onCheckedChanged(RadioGroup.OnCheckedChangeListener listener, RadioGroup group, int checkedId) {
        String vid;
        try {
            vid = group.getResources().getResourceEntryName(checkedId);
        } catch (Resources.NotFoundException e) {
            vid = ViewTracker.getViewId(group) + "_" + checkedId;
        }
        track(vid);
    }

    private static String getListenerName(Object listener) {
        String name = listener.getClass().getSimpleName();
        return name.isEmpty() ? listener.getClass().getName() : name;
    }

    private static void track(String vid) {
        String page = QTracker.getCurrentPageId();
        if (configMode) {
            if (!vidList.contains(vid)) {
                vidList.add(vid);
            }
            if (!pageList.contains(page)) {
                pageList.add(page);
            }
        }
        if (!QTracker.getInstance().isInit()) {
            return;
        }
        EventEntity.EventBuider builder = new EventEntity.EventBuider()
                .setEventType(EventEntity.EVENT_TYPE_CLICK)
                .setEventId(vid)
                .setCurrentId(page)
                .setRemark(ViewTracker.remark);
        if (pageId > 0) {
            builder.setThreePositionId(String.valueOf(pageId), "", "");
        }
        QTracker.getInstance().addEvent(builder.builder(false));
    }
}
