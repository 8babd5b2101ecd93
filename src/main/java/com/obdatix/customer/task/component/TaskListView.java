/*
 * Builds a module card in code. setData picks the title and the more link from the type, merges
 * the module's two task lists and inflates one row per task. Hosts call setTrackUtils before
 * setData, because rows register for tracking while being built. The activity, by contrast, is
 * read only on tap. viewDataMap is shared with the host, and each setData removes this module's
 * earlier entries before adding the new ones.
 */
package com.obdatix.customer.task.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.entity.NewTaskHomeBean;
import com.obdatix.customer.task.entity.TaskBean;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One module of the task home (play or read): a header with a link to the module's own screen and
 * the module's tasks, the platform's first and then the CPA partner's. A tap opens the task detail
 * (or its WeChat mini program); with an activity set, the detail is started for result
 * {@link #REQUEST_TASK_PAY}.
 */
public class TaskListView extends LinearLayout {

    /**
     * Module types for setData; any other value leaves the title empty and hides the more link.
     */
    public static final int TYPE_PLAY = 1;
    public static final int TYPE_READ = 2;
    /**
     * The request code the hosts read the pay result of a news task under.
     */
    public static final int REQUEST_TASK_PAY = 333;

    private TextView titleText;
    private TextView moreText;
    private LinearLayout itemsLayout;
    private TextView emptyText;
    /**
     * While this is null, the detail is opened from the view's context without waiting for a
     * result.
     */
    private Activity activity;
    private TrackPositionIdEntity trackPosition;
    /**
     * Shared with the host and keyed as positionFir_positionSec_index; this view only writes and
     * removes keys with its own prefix.
     */
    private Map<String, ViewAndDataEntity> viewDataMap;
    private int businessType;

    /**
     * Inflates the layout into this view itself, with attach set to true, so the lookups below
     * find the header, list and empty text.
     */
    public TaskListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.task_view_task_list, this, true);
        titleText = findViewById(R.id.task_list_view_title_tv);
        moreText = findViewById(R.id.task_list_view_more_tv);
        itemsLayout = findViewById(R.id.task_list_view_items_ll);
        emptyText = findViewById(R.id.task_list_view_empty_tv);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Registers every task row in viewDataMap for exposure tracking under trackPosition, the row's
     * index + 1 being the third position id and businessType the tracked business type.
     */
    public void setTrackUtils(TrackPositionIdEntity trackPosition, Map<String, ViewAndDataEntity> viewDataMap, int businessType) {
        this.trackPosition = trackPosition;
        this.viewDataMap = viewDataMap;
        this.businessType = businessType;
    }

    /**
     * @param type {@link #TYPE_PLAY} or {@link #TYPE_READ}; it names the module and picks the screen
     *             "更多" opens
     */
    public void setData(NewTaskHomeBean.TaskModule module, int type) {
        final String morePath;
        if (type == TYPE_PLAY) {
            titleText.setText("试玩赚钱");
            morePath = "/smallTask/demo_task";
        } else if (type == TYPE_READ) {
            titleText.setText("阅读赚钱");
            morePath = "/smallTask/news_task";
        } else {
            titleText.setText("");
            morePath = null;
        }
        // Hidden when the type has no screen, so the listener below can only be tapped when a path
        // is set.
        moreText.setVisibility(morePath == null ? GONE : VISIBLE);
        moreText.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            RouteBuilder.newInstance(morePath).navigation(getContext());
        });

        // Platform tasks come first, then yytTasks; a null module or list adds nothing. For
        // example, 2 tasks and 3 yytTasks make rows 0 to 4.
        List<TaskBean> tasks = new ArrayList<>();
        if (module != null && module.tasks != null) {
            tasks.addAll(module.tasks);
        }
        if (module != null && module.yytTasks != null) {
            tasks.addAll(module.yytTasks);
        }
        itemsLayout.removeAllViews();
        // Drops the keys from this module's last setData so rows that no longer exist stop being
        // tracked. For example, with prefix 3_1_ the key 3_1_4 is removed while 3_2_0 stays.
        if (trackPosition != null && viewDataMap != null) {
            String prefix = trackPosition.positionFir + "_" + trackPosition.positionSec + "_";
            // Iterates over a copy of the keys, because removing from a map while walking its own
            // key set can throw ConcurrentModificationException.
            for (String key : new ArrayList<>(viewDataMap.keySet())) {
                if (key.startsWith(prefix)) {
                    viewDataMap.remove(key);
                }
            }
        }
        // The empty text shows only when both lists gave no task.
        emptyText.setVisibility(CollectionUtil.isEmpty(tasks) ? VISIBLE : GONE);
        for (int i = 0; i < tasks.size(); i++) {
            itemsLayout.addView(createRow(tasks.get(i), i));
        }
    }

    private View createRow(final TaskBean task, final int position) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.task_item_task, itemsLayout, false);
        ImageView logo = row.findViewById(R.id.task_item_logo_iv);
        TextView title = row.findViewById(R.id.task_item_title_tv);
        TextView desc = row.findViewById(R.id.task_item_desc_tv);
        TextView price = row.findViewById(R.id.task_item_price_tv);
        // Rows are new on every setData, so there is no old logo to clear when the url is empty.
        if (!TextUtils.isEmpty(task.logoUrl)) {
            ImageLoaderProvider.getLoader().displayImage(logo, task.logoUrl);
        }
        title.setText(task.title);
        // A finished task shows 已完成 in place of its statusDesc.
        desc.setText(task.finish ? "已完成" : task.statusDesc);
        // payType 1 shows score with 青豆 in the accent colour; other types show price with 元 in
        // c_ff8000.
        if (task.payType == 1) {
            price.setText(task.score + "青豆");
            price.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        } else {
            price.setText(task.price + "元");
            price.setTextColor(ContextCompat.getColor(getContext(), R.color.c_ff8000));
        }
        row.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            openTask(task, position);
        });
        // Registers the row under the key prefix plus its 0-based index, while the entity holds
        // the 1-based position. For example, row 0 of module 3_1 gets key 3_1_0 with position 1.
        if (trackPosition != null && viewDataMap != null) {
            JumpEntity jumpEntity = new JumpEntity();
            jumpEntity.businessId = task.taskBaseId;
            jumpEntity.businessType = businessType;
            viewDataMap.put(trackPosition.positionFir + "_" + trackPosition.positionSec + "_" + position,
                    new ViewAndDataEntity(trackPosition, position + 1, row, jumpEntity));
        }
        return row;
    }

    private void openTask(TaskBean task, int position) {
        if (trackPosition != null) {
            // The click is tracked with the 1-based position before any navigation.
            EventTracker.statisticTaskEventActionC(trackPosition, position + 1, task.taskBaseId);
        }
        // A nonzero id sends the task to WeChat's mini program instead of the detail screen.
        // Without WeChat installed, the user only gets a toast and nothing opens.
        if (task.id != 0) {
            if (AppUtil.isWeixinAvilible(getContext())) {
                JumpUtil.jumpToWXMini(getContext(), task.miniProgramId, task.jumpUrl, task.appId);
            } else {
                ToastUtil.showShortStr("请先安装微信哦~");
            }
            return;
        }
        Bundle bundle = new Bundle();
        // The detail screen gets the task's taskBaseId and the row index as taskBasePosition.
        bundle.putLong("taskBaseId", task.taskBaseId);
        bundle.putInt("taskBasePosition", position);
        if (activity != null) {
            // Started for result, so the activity's onActivityResult receives the request code
            // REQUEST_TASK_PAY.
            RouteBuilder.newInstance("/smallTask/detail").withBundle(bundle).navigation(activity, REQUEST_TASK_PAY);
        } else {
            RouteBuilder.newInstance("/smallTask/detail").withBundle(bundle).navigation(getContext());
        }
    }
}
