/*
 * Fills the shared filter-list screen with practices. setUp sets the title, creates the presenter
 * and labels the class tab. The requestFilter and requestPage overrides forward to the presenter.
 * The filter answer is kept in filter, and hasFilter stays false until it arrives. Each tab click
 * passes that entity to the matching popup. Each practice page comes back through showPracticeData
 * and goes on to showPage, or to showNoPage when it is missing.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.PracticeAdapter;
import com.obdatix.customer.jobs.famouscompany.contract.PracticeFilterContract;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.customer.jobs.famouscompany.entity.PracticeFilterEntity;
import com.obdatix.customer.jobs.famouscompany.presenter.PracticeListPresenter;

import java.util.List;

/**
 * Famous-company practices (internships), filtered by industry and position, sorted, and filtered
 * by practice cycle and work days per week.
 */
@Route(path = "/jobs/famousecompany/list")
public class CompanyListActivity extends FilterListActivity<PracticeFilterContract.Presenter, CompanyDetailEntity.Results>
        implements PracticeFilterContract.View2 {

    private PracticeFilterEntity filter;

    @Override
    protected void setUp() {
        setTitle(R.string.famous_practice_list_title);
        new PracticeListPresenter(this);
        // On this screen the class tab filters by industry.
        classText.setText(R.string.famous_filter_industry);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<CompanyDetailEntity.Results> items) {
        return new PracticeAdapter(items);
    }

    @Override
    protected void requestFilter() {
        presenter.getFilterData();
    }

    @Override
    protected void requestPage(int pageNum, int pageSize) {
        presenter.getPracticeList(pageNum, pageSize);
    }

    @Override
    protected boolean hasFilter() {
        return filter != null;
    }

    @Override
    protected void openFilterPopup(View v) {
        // The view is compared by identity with the three filter views; a click from any other
        // view opens nothing.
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
        // A null page goes to showNoPage instead of being shown as an empty page.
        if (page == null) {
            showNoPage();
        } else {
            showPage(page.getPageNum(), page.getResults(), page.getTotalCount());
        }
    }
}
