/*
 * Empty MVP presenter and view pair, adding nothing to IPresenter or IView.
 */
package com.obdatix.customer.jobs.job.contract

import com.obdatix.lib.base.mvp.IPresenter
import com.obdatix.lib.base.mvp.IView

class SignArchiveContract {
    interface Presenter : IPresenter {
    }

    interface View : IView<Presenter> {
    }
}
