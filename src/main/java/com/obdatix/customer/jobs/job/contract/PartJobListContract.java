/*
 * Declares a job list screen. The view has tag, list, empty, error and pull-load callbacks, and
 * the presenter has four argument-free loading methods, so paging position and tag state must be
 * kept by the implementation.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.homepage.bean.JianzhiTagEntity;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

public class PartJobListContract {
    public interface PartJobListView extends MvpView<PartJobListPresenter> {

        void onRequestTag(JianzhiTagEntity tag);

        void onLoadComplete();

        /**
         * Passes the list together with a JianzhiTagEntity.
         */
        void onLoadList(List<WorkEntity> list, JianzhiTagEntity tagMode);

        void setNoData();

        void setNetError();

        void setPullLoadEnable(boolean enable);

        /**
         * Has the signature of the support Fragment's public final isAdded(), so a Fragment
         * implementing this view satisfies it by inheritance.
         */
        boolean isAdded();
    }

    public interface PartJobListPresenter extends IPresenter {
        void getPartJobList();

        void refresh();

        void loadData();

        void loadMore();
    }
}
