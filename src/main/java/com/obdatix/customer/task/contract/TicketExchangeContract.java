package com.obdatix.customer.task.contract;

import com.obdatix.common.entity.TicketDetailBean;
import com.obdatix.customer.task.entity.TicketListBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * Redeeming a ticket key and the points mall (TicketExchangeActivity, TicketExchangePresenter).
 */
public interface TicketExchangeContract {

    interface View2 extends MvpView<Presenter> {

        /**
         * The whole answer, failures included, so the code and message can be shown.
         */
        void showExchangeCardResult(BaseResponse<TicketDetailBean> response);

        void showTicketList(TicketListBean tickets);

        void showDuiBa(String url);

        void badNet();

        void severError();
    }

    interface Presenter extends IPresenter {

        void exchangeTicket(String ticketKey);

        /**
         * @param status 0 usable, 1 used, 2 expired
         */
        void getTicketList(int pageNum, int pageSize, int status);

        void getExchangeTask(String jumpLink, String url);
    }
}
