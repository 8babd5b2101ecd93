/*
 * The fast-reward home view has three end states: content, no data and no network. It also has a
 * swipe progress indicator that is shown and hidden separately. Its presenter has a single query
 * call with no arguments.
 */
package com.obdatix.customer.task.contract;

import com.obdatix.customer.task.entity.NewTaskHomeBean;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * The fast-reward task home (FastRewardTaskMainActivity, FastRewardTaskPresenter).
 */
public interface TaskHomeContract {

    interface FastRewardViewContract extends MvpView<FastRewardPresenterContract> {

        void showContentLayout(NewTaskHomeBean data);

        void showNoDataLayout();

        void showNoNetLayout();

        void showSwipeProgress();

        void hideSwipeProgress();
    }

    interface FastRewardPresenterContract extends IPresenter {

        /**
         * No paging arguments, so the whole home list comes back in one call.
         */
        void queryFastRewardTaskList();
    }
}
