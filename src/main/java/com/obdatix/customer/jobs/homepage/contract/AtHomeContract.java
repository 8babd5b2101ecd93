/*
 * Pairs the home view with its presenter. The presenter fetches a main entity and a title entity.
 * The view shows either one, an empty state or a network-failure state, and destroy releases what
 * the presenter registered.
 */
package com.obdatix.customer.jobs.homepage.contract;

import com.obdatix.customer.jobs.homepage.entity.AtHomeEntity;
import com.obdatix.customer.jobs.homepage.entity.AtHomeTitleEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class AtHomeContract {
    public interface AtHomeView extends MvpView<AtHomePresenter> {
        void showData(AtHomeEntity child);

        void showDocument(AtHomeTitleEntity documents);

        void showEmptyView();

        void badNet();
    }

    public interface AtHomePresenter extends IPresenter {
        void getNetData();

        void getDocumentData();

        void requestLocalTag();

        void destroy();
    }
}
