/*
 * Requests a quality job list for a day index and a colour flag. The view has refresh and
 * load-more callbacks that both take TwentyMoneyEntity, plus finish, empty and error callbacks.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.homepage.entity.TwentyMoneyEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class QualityListContract {
    public interface QualityListView extends MvpView<QualityListPresenter> {
        void onRefresh(TwentyMoneyEntity twentyMoneyEntity);

        void onLoadMore(TwentyMoneyEntity twentyMoneyEntity);

        void onLoadFinish();

        void onDataNull();

        void onDataError();
    }

    public interface QualityListPresenter extends IPresenter {
        /**
         * dayIndex and showColor are plain ints, and no range is stated here.
         */
        void getTodayQualityList(int dayIndex,int showColor);
    }
}
