/*
 * Pairs a view and a presenter that declare nothing beyond what MvpView and IPresenter already
 * require.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.lib.base.mvp.MvpView;

public class PlaceholderContract {

    public interface PlaceholderView extends MvpView<PlaceholderPresenter> {
    }

    public interface PlaceholderPresenter extends IPresenter {
    }
}
