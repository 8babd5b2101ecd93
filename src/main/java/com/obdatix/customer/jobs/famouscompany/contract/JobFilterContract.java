/*
 * Pairs the famous job list screen with its presenter. The presenter loads the filter choices and
 * pages of jobs. It opens the class, sort and other filter popups anchored on a view, then writes
 * the picked choices back through the view's text setters and dismiss calls.
 */
package com.obdatix.customer.jobs.famouscompany.contract;

import android.view.View;

import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterClass;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterEntity;
import com.obdatix.customer.jobs.famouscompany.entity.JobFilterEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * The famous-company job list with its class, sort and other filters.
 */
public interface JobFilterContract {

    interface View2 extends MvpView<Presenter> {
        void showFilter(JobFilterEntity jobFilter);

        void showJobList(CompanyDetailEntity.PartJobEntity partJobs);

        /**
         * Lets the presenter read the sort label the view currently shows.
         */
        String getSortTxt();

        void setSortTxt(IFilterEntity sort);

        /**
         * Receives the picked first-level class together with its picked second-level class.
         */
        void setClassTxt(IFilterClass mainClass, IFilterClass extraClass);

        void dismissClassPopup();

        void dismissSortPopup();

        void dismissNormalPopup();
    }

    interface Presenter extends IPresenter {
        void getJobFilter();

        /**
         * The page is answered through showJobList.
         */
        void getJobList(int pageNum, int pageSize);

        /**
         * Fills the popup from jobFilter, so the answer passed to showFilter must be at hand
         * before any popup opens.
         */
        void showClassFilterPopup(View view, JobFilterEntity jobFilter);

        void showSortFilterPopup(View view, JobFilterEntity jobFilter);

        void showNormalFilterPopup(View view, JobFilterEntity jobFilter);
    }
}
