/*
 * Pairs a view and a presenter that declare no methods beyond those inherited from MvpView and
 * IPresenter.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class ExtraContract {
    public interface ExtraView extends MvpView<ExtraPresenter> {
    }

    public interface ExtraPresenter extends IPresenter {

    }
}
