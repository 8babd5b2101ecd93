/*
 * Lets the user redeem a key for a ticket, shows the usable tickets and opens the points mall in a
 * web page. Every request goes through the presenter, which answers through
 * showExchangeCardResult, showTicketList, showDuiBa, badNet or severError. A successful redemption
 * clears the key and reloads the ticket list so the new ticket appears.
 */
package com.obdatix.customer.task.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.TicketDetailBean;
import com.obdatix.common.route.web.BaseWebRouter;
import com.obdatix.common.util.ApiConfig;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.contract.TicketExchangeContract;
import com.obdatix.customer.task.entity.TicketListBean;
import com.obdatix.customer.task.presenter.TicketExchangePresenter;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

/**
 * Redeeming a ticket key, the usable tickets, and the points mall.
 */
@Route(path = "/smallTask/ticket_exchange")
public class TicketExchangeActivity extends AbsBackActivity<TicketExchangeContract.Presenter> implements TicketExchangeContract.View2 {

    private EditText keyEdit;
    private LinearLayout ticketsLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.task_activity_ticket_exchange;
    }

    @Override
    protected void initView() {
        setTitle("兑换加薪券");
        new TicketExchangePresenter(this);
        keyEdit = findViewById(R.id.task_exchange_key_et);
        ticketsLayout = findViewById(R.id.task_exchange_tickets_ll);
        findViewById(R.id.task_exchange_btn).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // Trimmed, so a key of only spaces counts as empty and is refused before any request.
            String key = keyEdit.getText().toString().trim();
            if (TextUtils.isEmpty(key)) {
                ToastUtil.showShortStr("请输入兑换码");
                return;
            }
            presenter.exchangeTicket(key);
        });
        findViewById(R.id.task_exchange_mall_tv).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // The presenter gets a label and the mall address; the page to open comes back through
            // showDuiBa.
            presenter.getExchangeTask("ticket_exchange", ApiConfig.mobileUrl + "/duiba/mall?from=ticket");
        });
        // First page of up to 50 tickets with status 0, the same status TicketListActivity sends
        // for its first, usable tab.
        presenter.getTicketList(1, 50, 0);
    }

    @Override
    public void showExchangeCardResult(BaseResponse<TicketDetailBean> response) {
        // On failure the server's message is shown and the key stays in the field for editing.
        if (response.getSuccess()) {
            ToastUtil.showShortStr("兑换成功：" + response.getData().ticketName);
            keyEdit.setText("");
            presenter.getTicketList(1, 50, 0);
        } else {
            ToastUtil.showShortStr(response.getMsg());
        }
    }

    @Override
    public void showTicketList(TicketListBean tickets) {
        // Cleared first, so a reload replaces rows rather than adding to them; a null page or null
        // results leaves the list empty.
        ticketsLayout.removeAllViews();
        if (tickets == null || tickets.results == null) {
            return;
        }
        for (TicketDetailBean ticket : tickets.results) {
            // Inflated against the parent for layout params but not attached, then added
            // explicitly below.
            View item = LayoutInflater.from(this).inflate(R.layout.task_item_ticket, ticketsLayout, false);
            ((TextView) item.findViewById(R.id.task_ticket_name_tv)).setText(ticket.ticketName);
            ((TextView) item.findViewById(R.id.task_ticket_desc_tv)).setText(ticket.ticketDesc);
            ((TextView) item.findViewById(R.id.task_ticket_expire_tv)).setText(ticket.expireTime);
            ticketsLayout.addView(item);
        }
    }

    @Override
    public void showDuiBa(String url) {
        BaseWebRouter.routeToBaseWebActivity(this, url);
    }

    @Override
    public void badNet() {
        ToastUtil.showShortStr(getString(R.string.net_work_msg));
    }

    @Override
    public void severError() {
        ToastUtil.showShortStr("服务器开小差了，请稍后重试");
    }
}
