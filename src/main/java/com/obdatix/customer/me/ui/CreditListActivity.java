/*
 * Lists credit records from CreditListPresenter in a plain text ListView, loading once on open and
 * again on each pull-to-refresh. The presenter answers with showList or showEmpty. Each of these
 * swaps which of the list and the empty text is visible, and both stop the refresh spinner.
 */
package com.obdatix.customer.me.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.CreditListContract;
import com.obdatix.customer.me.entity.CreditListResp;
import com.obdatix.customer.me.presenter.CreditListPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The changes of the user's credit score, newest first; pull to reload.
 */
@Route(path = "/me/credit/list", name = "信用记录")
public class CreditListActivity extends AbsBackActivity<CreditListContract.Presenter> implements CreditListContract.View2 {

    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private TextView emptyText;
    /**
     * Backed by a growable ArrayList, so clear and add can change its contents.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_credit_list;
    }

    @Override
    protected void initView() {
        new CreditListPresenter(this);
        setTitle("信用记录");
        refreshLayout = findViewById(R.id.srl_credit);
        listView = findViewById(R.id.lv_credit);
        emptyText = findViewById(R.id.tv_credit_empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // Pulling hands the reload to the presenter through this listener.
        refreshLayout.setOnRefreshListener(SwipeRefreshPresenterListener.create(presenter));
        presenter.performLoad();
    }

    @Override
    public void showList(List<CreditListResp> list) {
        refreshLayout.setRefreshing(false);
        emptyText.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Cleared first, so a reload replaces the rows rather than appending to them.
        adapter.clear();
        for (CreditListResp item : list) {
            adapter.add(item.score + "　" + item.title + "\n" + item.createTime);
        }
    }

    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        listView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }
}
