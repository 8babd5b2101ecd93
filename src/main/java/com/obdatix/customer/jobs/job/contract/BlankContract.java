/*
 * Pairs a view and a presenter that declare no methods beyond those inherited from MvpView and
 * IPresenter.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class BlankContract {

    public interface BlankView extends MvpView<BlankPresenter> {
    }

    public interface BlankPresenter extends IPresenter {
    }
}
