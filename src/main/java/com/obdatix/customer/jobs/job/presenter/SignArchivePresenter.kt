/*
 * Binds the sign-archive view to AbsPresenter without adding any requests or state of its own.
 */
package com.obdatix.customer.jobs.job.presenter

import android.os.Bundle

import com.obdatix.customer.jobs.job.contract.SignArchiveContract
import com.obdatix.lib.base.mvp.AbsPresenter

class SignArchivePresenter(var view: SignArchiveContract.View, bundle: Bundle?) : AbsPresenter<SignArchiveContract.View>(view), SignArchiveContract.Presenter {
}
