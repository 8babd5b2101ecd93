package com.obdatix.customer.task.contract;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.task.entity.DirectionalTicketBean;
import com.obdatix.customer.task.entity.IncentiveNumberResp;
import com.obdatix.customer.task.entity.NewTaskHomeBean;
import com.obdatix.common.entity.OrienteerInfoVO;
import com.obdatix.customer.task.entity.TaskIncentiveResp;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

/**
 * The TASK tab of the main screen (TaskNewHomeFragment, TaskHomePresenter).
 */
public interface TaskHomeContract2 {

    interface View2 extends MvpView<Presenter> {

        void updateData(NewTaskHomeBean data);

        void showTaskTopTab(List<JumpEntity> tabs);

        void showSwipeProgress();

        void hideSwipeProgress();

        void showBadNet();

        void severError();

        void showIncentiveNumber(IncentiveNumberResp resp);

        void showIncentiveTask(TaskIncentiveResp resp);

        /**
         * The list may be null.
         */
        void showDirectionalTicketPopup(List<DirectionalTicketBean> tickets);

        void showTicketWindow(OrienteerInfoVO info);

        /**
         * The new-user tickets were received; refresh asks for the home data to be loaded again.
         */
        void receiveTickets(boolean refresh);

        void noticeCpaInitOrRefresh(String cuid);

        void cpaTaskFinishToast(String msg);
    }

    interface Presenter extends IPresenter {

        void getNewTaskHome(boolean showLoading);

        void getIncentiveNumber();

        void getIncentiveTask(String businessType);

        /**
         * @param receive true when the user asked for the new-user tickets
         */
        void queryTicket(boolean receive);

        void receiveTicket(boolean refreshData);

        void getCpaUserInfo();

        void getCpaTaskFinish();
    }
}
