/*
 * The presenter fetches the task hall's tabs with getTab. The view then either builds its menu
 * from the list or shows the no-network layout.
 */
package com.obdatix.customer.task.contract;

import com.obdatix.customer.task.entity.TabResp;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

/**
 * The tabs of the task hall (TaskHomeFragment, TaskTabPresenter).
 */
public interface TaskTabContract {

    interface View2 extends MvpView<Presenter> {

        void initMenu(List<TabResp> data);

        void showNoNetLayout();
    }

    interface Presenter extends IPresenter {

        void getTab();
    }
}
