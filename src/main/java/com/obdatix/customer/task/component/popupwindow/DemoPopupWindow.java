/*
 * Shows a task's mini-program try-out in a focusable full-screen popup with a title, a line built
 * from appletName and playTime, a jump button and a close icon. The close icon dismisses the popup
 * and then notifies the DemoCloseListener, if one is set. Nothing in the popup calls onResume
 * itself; the host must call it on each return so the try-out state is asked again. On success,
 * the button becomes a disabled "试玩完成". The activity, task and presenter passed in are kept for
 * the popup's whole life.
 */
package com.obdatix.customer.task.component.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.contract.TaskListContract;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

/**
 * The try-out task of a task list as a full-screen popup: what to play and for how long, a button
 * that opens the mini program, and the task's state, checked again on every return (onResume).
 */
public class DemoPopupWindow extends PopupWindow {

    public interface DemoCloseListener {
        void onClose();
    }

    private final Activity activity;
    private final TaskDetailSecBean taskDetail;
    private final TaskListContract.Presenter presenter;
    private final TextView button;
    private DemoCloseListener closeListener;

    public DemoPopupWindow(Activity activity, TaskDetailSecBean taskDetail, TaskListContract.Presenter presenter) {
        // The last argument, true, makes the popup focusable, so it takes key events such as back.
        super(LayoutInflater.from(activity).inflate(R.layout.task_popup_demo, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        this.taskDetail = taskDetail;
        this.presenter = presenter;
        // Width and height are MATCH_PARENT, so this translucent background covers the whole
        // screen. The try-out line set below reads "任意时间" when playTime is 0, and otherwise for
        // example "30秒钟" for 30.
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent_30)));
        ((TextView) getContentView().findViewById(R.id.task_demo_popup_title_tv)).setText(taskDetail.title);
        ((TextView) getContentView().findViewById(R.id.task_demo_popup_content_tv)).setText(
                "打开「" + taskDetail.appletName + "」试玩" + (taskDetail.playTime == 0 ? "任意时间" : taskDetail.playTime + "秒钟"));
        button = getContentView().findViewById(R.id.task_demo_popup_btn);
        button.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // WeChat must be installed before jumping; without it, only a toast shows. A null
            // midApplet makes a tap do nothing beyond the click tracking.
            if (!AppUtil.isWeixinAvilible(activity)) {
                ToastUtil.showShortStr("请先安装微信哦~");
            } else if (taskDetail.midApplet != null) {
                RouteJumper.jump(activity, taskDetail.midApplet);
            }
        });
        getContentView().findViewById(R.id.task_demo_popup_close_iv).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // Dismisses first and then notifies, so the listener sees the popup already closed.
            // Closing by any other path, such as the back key, does not reach closeListener.
            dismiss();
            if (closeListener != null) {
                closeListener.onClose();
            }
        });
    }

    public void setDemoCloseListener(DemoCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Asks whether the user finished the try-out meanwhile; a finished task disables the button.
     */
    public void onResume() {
        // Each call starts a new request and no subscription is kept, so several calls can each
        // deliver a result, and any success disables the button.
        presenter.getWeChatDemoApplyState(taskDetail.taskBaseId)
                .subscribe(new BaseObserver<BaseResponse>(activity) {
                    @Override
                    public void onNext(BaseResponse response) {
                        // A response without success leaves the button as it was.
                        if (response.getSuccess()) {
                            button.setText("试玩完成");
                            button.setEnabled(false);
                        }
                    }

                    // Overridden empty, so completion does nothing here.
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
