/*
 * Sends the part-job application requests behind one list screen through JobService: complaint
 * status, deleting an application, and paged job lists. Each request builds a string map of
 * parameters and runs through DefaultTransformer and the view's lifecycle binding. It then unwraps
 * response.data and passes the result to the matching view callback. ToastObserver supplies the
 * default error handling, and some requests also hide progress or call netNull. No state is kept
 * between calls, so the view itself must track row indices and page numbers.
 */
package com.obdatix.customer.jobs.job.presenter

import android.os.Bundle
import android.text.TextUtils

import com.obdatix.common.http.DefaultTransformer
import com.obdatix.common.util.StringUtil
import com.obdatix.customer.jobs.job.contract.SignContract
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp
import com.obdatix.customer.jobs.job.entity.SignBean
import com.obdatix.customer.jobs.job.entity.SignListBean
import com.obdatix.customer.jobs.job.service.JobService
import com.obdatix.disciplehttp.HttpServiceFactory
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.disciplehttp.subscribe.ToastObserver
import com.obdatix.lib.base.mvp.AbsPresenter

import java.util.HashMap

class SignPresenter(view: SignContract.View, bundle: Bundle) : AbsPresenter<SignContract.View>(view), SignContract.Presenter {

    /**
     * Fetches complaint info for one application and opens the complaint dialog with it;
     * complainType is not sent to the server, only passed through to the view.
     */
    override fun getComplainStatus(complainType: Int, partJobApplyId: Long) {
        val map = HashMap<String,String>()
        map.put("partJobApplyId", partJobApplyId.toString())
        HttpServiceFactory.create(JobService::class.java).getComplainStatusInfo(map)
                .compose(DefaultTransformer<BaseResponse<ComplainInfoResp>>(mView.viewActivity))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe { mView.showProgress() }
                .map { response -> response.data }
                .subscribe(object : ToastObserver<ComplainInfoResp>(mView.viewActivity) {
                    // Progress shown in doOnSubscribe is hidden here on completion and in onError
                    // on failure, so both terminal paths clear it.
                    override fun onComplete() {
                        mView.hideProgress()
                    }

                    override fun onNext(t: ComplainInfoResp) {
                        mView.showComplainDialog(complainType, t)
                    }

                    // Calls super first so ToastObserver's default error handling still runs
                    // before progress is hidden.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mView.hideProgress()
                    }
                })
    }

    /**
     * Deletes one application by its id; index is never sent, only handed back to the view so it
     * can remove that row.
     */
    override fun deletepartJob(signBean: SignBean, index: Int) {
        val map = HashMap<String, String>()
        map.put("partJobApplyId", "" + signBean.partJobApplyId)
        HttpServiceFactory.create(JobService::class.java).deletepartJob(map)
                .compose(DefaultTransformer<BaseResponse<Any>>(mView.viewActivity))
                .compose(mView.bindToLifecycle())
                .map { response -> response.data ?: Any() }
                .subscribe(object : ToastObserver<Any>(mView.viewActivity) {
                    override fun onComplete() {
                    }

                    // The map step puts Any() in place of a null data field, so a successful
                    // delete with an empty body still reaches this callback.
                    override fun onNext(t: Any) {
                        mView.onDeletepartJob(index)
                    }
                })
    }

    /**
     * @param pageNum  页号
     * @param pageSize 页面大小
     * @param signType 列表类型，决定 status 参数
     * @param keyWord  关键字
     * @param timeEnum 时间参数(可不传，默认0)
     */
    override fun getSignJobList(pageNum: Int, pageSize: Int, signType: String, keyWord:String?,
                                timeEnum:String?) {

        // Page numbers go in as strings, and parentClassId is always the same fixed value; keyword
        // is added only when non-empty.
        val map = HashMap<String, String>()
        map.put("pageNum","" + pageNum)
        map.put("pageSize","" + pageSize)
        map.put("parentClassId","10139")
        if (!StringUtil.isEmpty(keyWord)){
            map.put("keyWord","" + keyWord)
        }
        // A null or empty timeEnum falls back to "0", so the request always carries a time filter.
        if (!TextUtils.isEmpty(timeEnum)){
            map.put("timeEnum","" + timeEnum)
        }else{
            map.put("timeEnum","0")
        }
        // Maps the list type to a status code: onGoing sends 50, isOver sends 100 and hadSend
        // sends 30; any other value sends no status at all.
        when(signType){
            //进行中
            "onGoing" -> {map.put("status","50")}
            //已结束
            "isOver" -> {map.put("status","100")}
            //已提交
            "hadSend" -> {map.put("status","30")}
        }

        // Unlike the complaint request, nothing calls showProgress on subscribe, yet onComplete
        // still calls hideProgress.
        HttpServiceFactory.create(JobService::class.java).getWorkList(map)
                .compose(DefaultTransformer<BaseResponse<SignListBean>>(mView.viewActivity))
                .compose(mView.bindToLifecycle())
                .map { response -> response.data }
                .subscribe(object : ToastObserver<SignListBean>(mView.viewActivity) {
                    override fun onComplete() {
                        mView.hideProgress()
                    }

                    override fun onNext(t: SignListBean) {
                        mView.onGetSignJobList(t)
                    }

                    // After the default error handling, the view gets netNull rather than
                    // hideProgress.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mView.netNull()
                    }
                })
    }
}
