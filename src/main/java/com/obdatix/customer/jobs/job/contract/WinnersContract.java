/*
 * The view receives each SignWinnersEntity with its page and total page count, plus onComplete.
 * The presenter's load and refresh take no arguments, so the page position is held by the
 * implementation.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.SignWinnersEntity;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class WinnersContract {
    public interface WinnersView extends MvpView<WinnersPresenter> {
        void onLoaded(SignWinnersEntity signWinnersEntity, int page, int totalPage);
        void onComplete();
    }

    public interface WinnersPresenter extends IPresenter {
        void load();
        void refresh();
    }
}
