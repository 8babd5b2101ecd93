/*
 * A presenter pages through the user's tickets, filtered by status. The view gets each page as a
 * TicketListBean, or one of two error states, badNet or severError.
 */
package com.obdatix.customer.task.contract;

import com.obdatix.customer.task.entity.TicketListBean;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

/**
 * The user's tickets (TicketListActivity, TicketListPresenter).
 */
public interface TicketListContract {

    interface View2 extends MvpView<Presenter> {

        void showTicket(TicketListBean tickets);

        void badNet();

        void severError();
    }

    interface Presenter extends IPresenter {

        /**
         * @param status 0 usable, 1 used, 2 expired
         */
        void getTicketList(int pageNum, int pageSize, int status);
    }
}
