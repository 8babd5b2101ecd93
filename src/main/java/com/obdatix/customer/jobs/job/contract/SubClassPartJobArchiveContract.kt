/*
 * MVP pair for second-level classifications: the presenter requests them by classification id, and
 * the view receives the resulting list and closes its loading dialog.
 */
package com.obdatix.customer.jobs.job.contract

import com.obdatix.customer.jobs.job.entity.ClassifyEntity
import com.obdatix.lib.base.mvp.IPresenter
import com.obdatix.lib.base.mvp.IView

import java.util.ArrayList

class SubClassPartJobArchiveContract {
    interface Presenter : IPresenter {
        fun requestSecondClassifyData(classificationId: Long)
    }

    interface View : IView<Presenter> {
        fun onRequestSecondClassifyData(classifyEntity: ArrayList<ClassifyEntity>)
        fun dismissLoadingDialog()
    }
}
