/*
 * Pairs the famous practice list screen with its presenter, in the same shape as the job filter
 * contract. The presenter loads the filter choices and practice pages, and opens the class, sort
 * and other popups anchored on a view. It reports picks back through setSortTxt and setClassTxt
 * and closes each popup through its own dismiss call.
 */
package com.obdatix.customer.jobs.famouscompany.contract;

import android.view.View;

import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterClass;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterEntity;
import com.obdatix.customer.jobs.famouscompany.entity.PracticeFilterEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * The famous-company practice list with its industry, sort and other filters.
 */
public interface PracticeFilterContract {

    interface View2 extends MvpView<Presenter> {
        void showFilterData(PracticeFilterEntity filter);

        void showPracticeData(CompanyDetailEntity.PagePractices practices);

        /**
         * Lets the presenter read the sort label the view currently shows.
         */
        String getSortTxt();

        void setSortTxt(IFilterEntity sort);

        /**
         * The class popup yields two levels here: an industry and, under it, a position.
         */
        void setClassTxt(IFilterClass industry, IFilterClass position);

        void dismissClassPopup();

        void dismissSortPopup();

        void dismissNormalPopup();
    }

    interface Presenter extends IPresenter {
        void getFilterData();

        /**
         * The page is answered through showPracticeData.
         */
        void getPracticeList(int pageNum, int pageSize);

        /**
         * Fills the popup from filter, so the answer given to showFilterData is needed first.
         */
        void showClassFilterPopup(View view, PracticeFilterEntity filter);

        void showSortFilterPopup(View view, PracticeFilterEntity filter);

        void showNormalFilterPopup(View view, PracticeFilterEntity filter);
    }
}
