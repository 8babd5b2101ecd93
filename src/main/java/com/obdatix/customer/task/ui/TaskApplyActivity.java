/*
 * Lets a user claim a task, optionally choosing one of their tickets first. initView reads
 * taskBaseId, wires the ticket row and the claim button, and asks the presenter for the task
 * detail, which comes back through showTaskDetail. Tapping the ticket row fetches the ticket list,
 * and showTicketList shows it in a popup whose callbacks set or clear selectedTicket. The claim
 * sends the chosen ticket's id, or -1 when none is chosen. Success opens the task detail screen
 * and closes this one, while showLimitDialog displays the message of a refused claim.
 */
package com.obdatix.customer.task.ui;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.PriceUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.component.popupwindow.SelectTicketPopupWindow;
import com.obdatix.customer.task.contract.TaskApplyContract;
import com.obdatix.customer.task.entity.TaskApplyBean;
import com.obdatix.customer.task.entity.TaskDetailSecBean;
import com.obdatix.customer.task.entity.TicketBean;
import com.obdatix.customer.task.presenter.TaskApplyPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.List;

/**
 * Claiming a task (extra taskBaseId) with one of the user's tickets; the claimed task then opens.
 */
@Route(path = "/smallTask/apply")
public class TaskApplyActivity extends AbsBackActivity<TaskApplyContract.TaskApplyPresenter> implements TaskApplyContract.TaskApplyView {

    /**
     * Set to 0 when the extra is missing; the same id is used for the detail, the ticket list, the
     * claim and the detail screen opened afterwards.
     */
    private long taskBaseId;
    /**
     * null means no ticket; the claim then sends -1.
     */
    private TicketBean selectedTicket;
    private TextView ticketText;
    private SelectTicketPopupWindow ticketPopupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.task_activity_apply;
    }

    @Override
    protected void initView() {
        setTitle("领取任务");
        new TaskApplyPresenter(this);
        taskBaseId = RouteParamParser.parse(getIntent().getExtras(), "taskBaseId", 0L);
        ticketText = findViewById(R.id.task_apply_ticket_tv);
        findViewById(R.id.task_apply_ticket_ll).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // Both the ticket row and the claim button check login on each tap, sending a
            // logged-out user to login instead of calling the presenter.
            if (LoginUtil.isLogout(this)) {
                RouteBuilder.newInstance("/me/login").navigation(this);
            } else {
                presenter.getTicketList(taskBaseId);
            }
        });
        findViewById(R.id.task_detail_bottom_btn).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            if (LoginUtil.isLogout(this)) {
                RouteBuilder.newInstance("/me/login").navigation(this);
            } else {
                // The third argument is always -1 here; e.g. with a selected ticket whose
                // ticketDetailId is 7 the call is applyTask(taskBaseId, 7, -1).
                presenter.applyTask(taskBaseId, selectedTicket == null ? -1 : selectedTicket.ticketDetailId, -1);
            }
        });
        // The detail request runs without a login check.
        presenter.getTaskDetail(taskBaseId);
    }

    @Override
    public void showTaskDetail(TaskDetailSecBean detail) {
        // The content block is made visible only once a detail arrives.
        findViewById(R.id.task_apply_content_ll).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(detail.logoUrl)) {
            ImageLoaderProvider.getLoader().displayImage((ImageView) findViewById(R.id.task_detail_logo_iv), detail.logoUrl);
        }
        ((TextView) findViewById(R.id.task_detail_name_tv)).setText(detail.title);
        TextView price = findViewById(R.id.task_detail_price_tv);
        // With payType 1 the reward shows score in the accent color, otherwise price in orange;
        // the remaining count below never drops under zero.
        price.setText(detail.payType == 1 ? PriceUtil.getPrice(detail.score, "青豆") : PriceUtil.getPrice(detail.price, "元"));
        price.setTextColor(ContextCompat.getColor(this, detail.payType == 1 ? R.color.colorAccent : R.color.c_ff8000));
        ((TextView) findViewById(R.id.task_detail_remain_tv)).setText("剩余" + Math.max(0, detail.quantity - detail.applyCnt) + "份");
        ((TextView) findViewById(R.id.task_detail_desc_tv)).setText(detail.taskDesc);
    }

    @Override
    public void showTicketList(List<TicketBean> list) {
        // The popup and its listener are built once and reused; later calls only replace the data
        // and show it again at the bottom of the window.
        if (ticketPopupWindow == null) {
            ticketPopupWindow = new SelectTicketPopupWindow(this);
            ticketPopupWindow.setOnTicketSelectListener(new SelectTicketPopupWindow.OnTicketSelectListener() {
                @Override
                public void onTicketSelect(TicketBean ticket) {
                    // Only a selection dismisses the popup from here.
                    ticketPopupWindow.dismiss();
                    selectedTicket = ticket;
                    ticketText.setText(ticket.ticketName + " >");
                }

                @Override
                public void onCloseClick() {
                    // Closing the popup clears the choice, so the next claim sends -1.
                    selectedTicket = null;
                    ticketText.setText("不使用 >");
                }
            });
        }
        ticketPopupWindow.setData(list);
        ticketPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showApplyResult(TaskApplyBean data) {
        ToastUtil.showShortStr("领取成功");
        // Opens the claimed task by the same taskBaseId and then finishes, so back does not return
        // to the claim screen.
        RouteBuilder.newInstance("/smallTask/detail").withLong("taskBaseId", taskBaseId).navigation(this);
        finish();
    }

    @Override
    public void showLimitDialog(String msg) {
        // The message is put in the title; the dialog has one button and no click listener is set.
        new QtsDialog.Builder(this).withTitle(msg).withPositive("知道了").withSinglePositive(true).show();
    }
}
