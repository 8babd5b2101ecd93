/*
 * Shows the user's tickets in three tabs and pages through them; status and pageNum are the state
 * every request reads. selectStatus stores the tab index, recolours the tabs and reloads, reload
 * resets to page 1, and load-more advances pageNum for the next page of the same status.
 * showTicket replaces or appends depending on pageNum and falls back to the empty view when no
 * rows are held, while badNet and severError show the view with a retry button. The status index
 * also decides in the inner adapter whether rows can be tapped.
 */
package com.obdatix.customer.task.ui;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.AutoAndVpSwipeRefreshLayout;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.component.WrapLinearLayoutManager;
import com.obdatix.common.entity.TicketDetailBean;
import com.obdatix.common.route.router.TicketRouter;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.contract.TicketListContract;
import com.obdatix.customer.task.entity.TicketListBean;
import com.obdatix.customer.task.presenter.TicketListPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's tickets by state (usable, used, expired). A usable ticket leads to the task hall;
 * "兑换" in the title bar opens the exchange.
 */
@Route(path = "/smallTask/ticket_list")
public class TicketListActivity extends AbsBackActivity<TicketListContract.Presenter> implements TicketListContract.View2 {

    private static final int PAGE_SIZE = 20;

    /**
     * The array index is the status passed to the presenter, in layout order: usable, used,
     * expired.
     */
    private TextView[] statusTabs;
    private AutoAndVpSwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private View nullDataLayout;
    private QtsEmptyView emptyView;
    private final List<TicketDetailBean> tickets = new ArrayList<>();
    /**
     * Index of the selected tab, 0 to 2; read by every request and by TicketAdapter.
     */
    private int status;
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.task_activity_ticket_list;
    }

    @Override
    protected void initView() {
        setTitle("我的卡券");
        new TicketListPresenter(this);
        statusTabs = new TextView[]{findViewById(R.id.task_ticket_usable_tv), findViewById(R.id.task_ticket_used_tv),
                findViewById(R.id.task_ticket_expired_tv)};
        for (int i = 0; i < statusTabs.length; i++) {
            // Copied into a final local because the lambda cannot capture the changing loop
            // variable i.
            final int tabStatus = i;
            statusTabs[i].setOnClickListener(v -> {
                ClickTracker.onClick(v);
                selectStatus(tabStatus);
            });
        }
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this::reload);
        recyclerView = findViewById(R.id.rv_task_common);
        nullDataLayout = findViewById(R.id.lay_null_data);
        emptyView = findViewById(R.id.empty);
        emptyView.setOnClickListener(v -> reload());
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(this));
        recyclerView.setAdapter(new TicketAdapter());
        recyclerView.setOnLoadMoreListener(() -> {
            pageNum++;
            presenter.getTicketList(pageNum, PAGE_SIZE, status);
        });
        // Starting on the first tab also makes the first load.
        selectStatus(0);
    }

    private void selectStatus(int status) {
        this.status = status;
        for (int i = 0; i < statusTabs.length; i++) {
            // Only the selected tab gets the accent colour.
            statusTabs[i].setTextColor(ContextCompat.getColor(this, i == status ? R.color.colorAccent : R.color.c_9c9c9c));
        }
        reload();
    }

    private void reload() {
        pageNum = 1;
        presenter.getTicketList(pageNum, PAGE_SIZE, status);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the one onOptionsItemSelected matches.
        menu.add(0, 1, 0, "兑换").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            RouteBuilder.newInstance("/smallTask/ticket_exchange").navigation(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back from the exchange: a new ticket may be there
        reload();
    }

    @Override
    public void showProgress() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showTicket(TicketListBean page) {
        // Page 1 replaces the list, so switching tabs drops the tickets of the previous tab.
        if (pageNum == 1) {
            tickets.clear();
        }
        if (page != null && page.results != null) {
            tickets.addAll(page.results);
        }
        // A null page stops paging as if the end had been reached.
        recyclerView.setLoadMore(page != null && !page.isEnd);
        recyclerView.notifyDataSetChanged();
        // Emptiness is judged on the whole list, so an empty later page keeps earlier rows
        // visible.
        if (tickets.isEmpty()) {
            showEmpty("暂无卡券", com.obdatix.common.R.drawable.data_empty, false);
        } else {
            nullDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void badNet() {
        // The retry button, the empty view's click and pull-to-refresh all reload from page 1.
        showEmpty(getString(R.string.net_work_msg), com.obdatix.common.R.drawable.no_net, true);
    }

    @Override
    public void severError() {
        showEmpty("服务器开小差了，请稍后重试", com.obdatix.common.R.drawable.no_net, true);
    }

    /**
     * retry decides whether the empty view's button is shown.
     */
    private void showEmpty(String title, int image, boolean retry) {
        nullDataLayout.setVisibility(View.VISIBLE);
        emptyView.setTitle(title);
        emptyView.setImage(image);
        emptyView.showButton(retry);
    }

    /**
     * Binds straight from the outer tickets and status fields, so notifyDataSetChanged after each
     * change is all it needs.
     */
    private class TicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_item_ticket, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made; the
            // row's views are found by id at bind time.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TicketDetailBean ticket = tickets.get(position);
            ((TextView) holder.itemView.findViewById(R.id.task_ticket_name_tv)).setText(ticket.ticketName);
            ((TextView) holder.itemView.findViewById(R.id.task_ticket_desc_tv)).setText(ticket.ticketDesc);
            ((TextView) holder.itemView.findViewById(R.id.task_ticket_expire_tv)).setText(ticket.expireTime);
            // Only usable tickets (tab 0) lead to the task hall; other tabs set the listener to
            // null, which clears one a recycled row kept from an earlier bind.
            holder.itemView.setOnClickListener(status == 0 ? v -> {
                ClickTracker.onClick(v);
                TicketRouter.routerToHome(v.getContext());
            } : null);
        }

        @Override
        public int getItemCount() {
            return tickets.size();
        }
    }
}
