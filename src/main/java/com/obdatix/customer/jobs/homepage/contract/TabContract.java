/*
 * Pairs a tab view with its presenter. InterestingPresenter calls showInterstingFirstEntity once
 * with a null or older RollingEntity, then again after its rolling request, and finally calls
 * showAllScreen.
 */
package com.obdatix.customer.jobs.homepage.contract;

import com.obdatix.customer.jobs.homepage.bean.InterstingFirstEntity;
import com.obdatix.customer.jobs.job.entity.RollingEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class TabContract {

    public interface TabView extends MvpView<TabPresenter> {
        void showAllScreen();

        void showEmptyView(int status);

        void hideEmptyView();

        void showInterstingFirstEntity(InterstingFirstEntity interstingFirstEntity, RollingEntity localOne);

    }

    public interface TabPresenter extends IPresenter {
        void start();

        void initData();

        void destroy();

       void requestLocalTag();
    }

}
