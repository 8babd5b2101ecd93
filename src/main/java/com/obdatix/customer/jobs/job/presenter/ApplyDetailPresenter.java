/*
 * Drives the apply-detail screen. It loads one applicant's job detail and, when that detail's
 * status is 30, goes on to request choose-dialog items for the same job. It also loads complaint
 * status to pick one of three dialogs and sends two kinds of reminder to the company. Every
 * request is built on the shared JobService and reports to the view. The detail and choose-item
 * chains go through DefaultTransformer and the view's lifecycle binding. The complaint and
 * reminder chains go through the inherited transformResponse instead.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.presenter.LifecyclePresenter;
import com.obdatix.customer.jobs.job.contract.SignDetailContract;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.SignChooseInfoEntity;
import com.obdatix.customer.jobs.job.entity.SignDetailBean;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.exception.LoginException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyDetailPresenter extends LifecyclePresenter<SignDetailContract.SignDetailView> implements SignDetailContract.SignDetailPresenter  {

    /**
     * Service proxy created once in the constructor and used by every request in this presenter.
     */
    private JobService jobApi;

    public ApplyDetailPresenter(SignDetailContract.SignDetailView view) {
        super(view);
        jobApi = HttpServiceFactory.create(JobService.class);
    }

    @Override
    public void performUserDetail(long partJobId) {
        // The response is unwrapped to its data before the observer sees it, so onNext receives
        // the SignDetailBean itself rather than the wrapper.
        jobApi.getApplyUserAppDetail(partJobId)
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .map(BaseResponse::getData)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showProgress();
                    }
                })
                .subscribe(new ToastObserver<SignDetailBean>(view.getViewActivity()) {
                    @Override
                    public void onNext(SignDetailBean data) {
                        view.updateUI(data);
                        // Status 30 is the only case that starts the follow-up choose-items
                        // request; the job id is passed as a string, e.g. 5012 becomes "5012".
                        if (data.getStatus() == 30) {
                            checkChooseDialog(Long.toString(data.getPartJobId()));
                        }
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        // The base observer handles the business error first, then the view is
                        // told the applicant detail could not be loaded.
                        super.onBusinessError(e);
                        view.showGetApplyUserFail();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A login failure skips the base handling and only reports the load
                        // failure; any other error goes through the base handler and then hides
                        // the progress.
                        if (e instanceof LoginException) {
                            view.showGetApplyUserFail();
                        } else {
                            super.onError(e);
                            view.hideProgress();
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }

    @Override
    public void checkChooseDialog(String partJobId) {
        // partJobId is already a String here, so String.valueOf hands it on unchanged.
        jobApi.checkChooseDialog(String.valueOf(partJobId))
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<SignChooseInfoEntity>>>(view.getViewActivity()) {
                    @Override
                    public void onNext(
                            BaseResponse<List<SignChooseInfoEntity>> listBaseResponse) {
                        // The job id travels with the items so the view knows which job the
                        // choices belong to.
                        view.updateChooseItems(listBaseResponse.getData(),
                                String.valueOf(partJobId));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 根据 type 显示 对应的对话框.
     * type 为0 显示是否投诉对话框
     * type 为1 显示投诉成功对话框
     * type 为2 显示投诉失败对话框
     */
    @Override
    public void performComplainStatusInfo(long partJobApplyId, int type) {
        // The id is sent as a decimal string, e.g. 87 becomes "87".
        Map<String, String> maps = new HashMap<>();
        maps.put("partJobApplyId", partJobApplyId + "");
        transformResponse(jobApi.getComplainStatusInfo(maps))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showProgress();
                    }
                })
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new BaseObserver<BaseResponse<ComplainInfoResp>>(view.getViewActivity()) {
            @Override
            public void onNext(BaseResponse<ComplainInfoResp> dataResponse) {
                // A dialog appears only when the response exists, reports success and carries
                // data; otherwise nothing is shown, and onComplete still hides the progress.
                if(dataResponse!=null && dataResponse.getSuccess() && dataResponse.getData() != null) {
                    switch (type) {
                        case 0:
                            view.showComplainDialog(dataResponse.getData());
                            break;
                        case 1:
                            view.showComplainSuccessDialog(dataResponse.getData());
                            break;
                        case 2:
                            view.showComplainFailDialog(dataResponse.getData());
                            break;
                        // Any type other than 0, 1 or 2 shows no dialog.
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        });
    }

    @Override
    public void performRemindCompanyPay(long partJobApplyId) {
        Map<String, String> maps = new HashMap<>();
        maps.put("partJobApplyId", partJobApplyId + "");
        transformResponse(jobApi.remindCompanyPay(maps))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showProgress();
                    }
                })
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<BaseResponse>(view.getViewActivity()) {
            @Override
            public void onNext(BaseResponse response) {
                // A null response gets a fixed network-failure toast, a non-success response gets
                // the server's own error message, and only a successful one reports the reminder
                // as sent.
                if(response == null) {
                    ToastUtil.showShortStr("网络异常了，请检查网络连接后重试");
                    return;
                }
                if(!response.getSuccess()) {
                    ToastUtil.showShortStr(response.getErrMsg());
                    return;
                }
                // show remind sucess info
                view.showRemindSuccess();
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        });
    }

    @Override
    public void performRemindCompany(long partJobApplyId) {
        Map<String, String> maps = new HashMap<>();
        maps.put("partJobApplyId", partJobApplyId + "");
        // Handles the response exactly as performRemindCompanyPay does, but shows no progress when
        // subscribed, while onComplete still asks the view to hide it.
        transformResponse(jobApi.remindComany(maps)).subscribe(new ToastObserver<BaseResponse>(view.getViewActivity()) {
            @Override
            public void onNext(BaseResponse response) {
                if(response == null) {
                    ToastUtil.showShortStr("网络异常了，请检查网络连接后重试");
                    return;
                }
                if(!response.getSuccess()) {
                    ToastUtil.showShortStr(response.getErrMsg());
                    return;
                }
                view.showRemindSuccess();
            }

            @Override
            public void onComplete() {
                view.hideProgress();
            }
        });
    }
}
