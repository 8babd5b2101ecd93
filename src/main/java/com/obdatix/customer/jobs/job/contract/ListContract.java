/*
 * Pairs a view named ListView2, which has no methods of its own, with a presenter that adds a
 * single argument-free fetchList.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public interface ListContract {

    interface ListView2 extends MvpView<ListPresenter> {

    }

    interface ListPresenter extends IPresenter {
        void fetchList();
    }
}
