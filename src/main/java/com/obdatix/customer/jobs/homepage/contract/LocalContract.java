/*
 * Pairs the local view with a presenter that loads an InLocalEntity, requests the location tag and
 * unregisters on destroy. The view shows that entity, an empty state or a network-failure state.
 */
package com.obdatix.customer.jobs.homepage.contract;

import com.obdatix.customer.jobs.homepage.entity.InLocalEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class LocalContract {
    public interface LocalView extends MvpView<LocalPresenter> {
        void showData(InLocalEntity child);

        void showEmptyView();

        void badNet();
    }

    public interface LocalPresenter extends IPresenter {
        void getNetData();

        void requestLocalTag();

        void destroy();
    }

}
