/*
 * Declares the view and presenter for a screen whose content arrives in several separate parts.
 * The presenter loads content and pushes it to the view as a famous entity, a float-window bean, a
 * volunteer title item, and first and second screen parts. The view can then reveal the whole
 * screen, toggle refreshing, or show or hide an empty state chosen by an integer status.
 */
package com.obdatix.customer.jobs.homepage.contract;

import com.obdatix.customer.jobs.homepage.bean.FloatWindowBean;
import com.obdatix.customer.jobs.homepage.bean.HomeFamousEntity;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.RecommendSecondEntity;
import com.obdatix.customer.jobs.homepage.bean.RecommendedFirstEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class FamousContract {
    public interface FamousView extends MvpView<FamousPresenter> {

        void showFamous(HomeFamousEntity entity);

        void showFloat(FloatWindowBean bean);

        void showVolunteer(HomeTitleItemBean homeTitleItemBean);

        void showFirstScreen(RecommendedFirstEntity rollBeans);

        void showSecondScreen(RecommendSecondEntity task);

        void showAllScreen();

        void showEmptyView(int status);

        void hideEmptyView();

        void setRefreshing(boolean flag);

    }

    public interface FamousPresenter extends IPresenter {
        void start();

        void requestLocalTag();

        void initData();

        void destroy();

        void requestFamous();
    }

}
