package com.obdatix.customer.jobs.famouscompany.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.PracticeAdapter;
import com.obdatix.customer.jobs.famouscompany.contract.PracticeFilterContract;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterClass;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterEntity;
import com.obdatix.customer.jobs.famouscompany.entity.PracticeFilterEntity;
import com.obdatix.customer.jobs.famouscompany.presenter.PracticeListPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Famous-company practices (internships), filtered by industry and position, sorted, and filtered
 * by practice cycle and work days per week; more pages come as the list is scrolled to its end.
 */
@Route(path = "/jobs/famousecompany/list")
public class CompanyListActivity extends AbsBackActivity<PracticeFilterContract.Presenter> implements PracticeFilterContract.View2, View.OnClickListener {

    private static final int PAGE_SIZE = 20;

    private TextView classText, sortText, normalText;
    private View filterBar;
    private RecyclerView recyclerView;
    private QtsEmptyView emptyView;
    private final List<CompanyDetailEntity.Results> practices = new ArrayList<>();
    private PracticeAdapter adapter;
    private PracticeFilterEntity filter;
    private int pageNum = 1;
    private int totalCount;
    private boolean loading;

    @Override
    protected int getLayoutId() {
        return R.layout.famous_activity_filter_list;
    }

    @Override
    protected void initView() {
        setTitle(R.string.famous_practice_list_title);
        new PracticeListPresenter(this);
        filterBar = findViewById(R.id.ll_filter_bar);
        classText = findViewById(R.id.tv_filter_class);
        sortText = findViewById(R.id.tv_filter_sort);
        normalText = findViewById(R.id.tv_filter_normal);
        classText.setText(R.string.famous_filter_industry);
        classText.setOnClickListener(this);
        sortText.setOnClickListener(this);
        normalText.setOnClickListener(this);
        emptyView = findViewById(R.id.ev_filter_empty);
        recyclerView = findViewById(R.id.rv_filter_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PracticeAdapter(practices);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!loading && practices.size() < totalCount
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loading = true;
                    presenter.getPracticeList(pageNum + 1, PAGE_SIZE);
                }
            }
        });
        presenter.getFilterData();
        loading = true;
        presenter.getPracticeList(1, PAGE_SIZE);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        if (filter == null) {
            return;
        }
        v.setSelected(true);
        if (v == classText) {
            presenter.showClassFilterPopup(filterBar, filter);
        } else if (v == sortText) {
            presenter.showSortFilterPopup(filterBar, filter);
        } else if (v == normalText) {
            presenter.showNormalFilterPopup(filterBar, filter);
        }
    }

    @Override
    public void showFilterData(PracticeFilterEntity filter) {
        this.filter = filter;
    }

    @Override
    public void showPracticeData(CompanyDetailEntity.PagePractices page) {
        loading = false;
        if (page == null) {
            return;
        }
        pageNum = Math.max(1, page.getPageNum());
        if (pageNum == 1) {
            practices.clear();
            recyclerView.scrollToPosition(0);
        }
        if (page.getResults() != null) {
            practices.addAll(page.getResults());
        }
        totalCount = page.getTotalCount();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(practices.isEmpty() ? View.VISIBLE : View.GONE);
        emptyView.setTitle(getString(R.string.no_data));
    }

    @Override
    public String getSortTxt() {
        return sortText.getText().toString();
    }

    @Override
    public void setSortTxt(IFilterEntity sort) {
        sortText.setText(sort.showTxt());
    }

    @Override
    public void setClassTxt(IFilterClass industry, IFilterClass position) {
        classText.setText(position.getClassName());
    }

    @Override
    public void dismissClassPopup() {
        classText.setSelected(false);
    }

    @Override
    public void dismissSortPopup() {
        sortText.setSelected(false);
    }

    @Override
    public void dismissNormalPopup() {
        normalText.setSelected(false);
    }
}
