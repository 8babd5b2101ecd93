/*
 * Loads one practice application by its id, shows it, and lets the user open the related
 * internship's detail page. The constructor keeps the id and, when a push message came with the
 * screen, hands it to the push notifier at once. task starts the load only while the network is
 * available. A successful load stores the detail on the presenter, and toIntern reads the practice
 * id from that stored detail, so it needs a load to have succeeded first.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.NetworkUtil;
import com.obdatix.customer.jobs.job.contract.PracticeApplyContract;
import com.obdatix.customer.jobs.job.entity.PracticeApplyDetail;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import java.util.HashMap;
import java.util.Map;

public class PracticeApplyPresenter extends BasePresenter<PracticeApplyContract.PracticeApplyView> implements PracticeApplyContract.PracticeApplyPresenter {
    /**
     * Sent as the practiceApplyId field of the load request.
     */
    private long practiceApplyId;
    /**
     * Last loaded detail; it stays null until onNext runs, and toIntern dereferences it.
     */
    private PracticeApplyDetail practiceApplyDetail;

    public PracticeApplyPresenter(PracticeApplyContract.PracticeApplyView view, long practiceApplyId, PushMessageBean messageBean) {
        super(view);
        this.practiceApplyId = practiceApplyId;
        if (messageBean != null) {
            sendPushNotification(messageBean);
        }
    }

    @Override
    public void task() {
        // Without a network no request is made and the view is left as it is, with no loading
        // dialog and no toast.
        boolean isNetWork = NetworkUtil.isNetWork(view.getViewActivity());
        if (isNetWork) {
            loadPracticeApply();
        }

    }

    private void loadPracticeApply() {
        Map<String, String> maps = new HashMap<>();
        maps.put("practiceApplyId", String.valueOf(practiceApplyId));
        // A new service proxy is created for each load instead of being kept in a field.
        JobService jobService = HttpServiceFactory.create(JobService.class);
        jobService.practiceApplyView(maps).compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> view.showLoadingDialog("正在加载..."))
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<PracticeApplyDetail>(view.getViewActivity()) {
                    @Override
                    public void onNext(PracticeApplyDetail practiceApplyDetail) {
                        // Stored on the presenter as well as shown, because toIntern needs the
                        // practice id later.
                        PracticeApplyPresenter.this.practiceApplyDetail = practiceApplyDetail;
                        view.updateUi(practiceApplyDetail);
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base error handling, the progress is hidden and a fixed
                        // lost-connection toast is shown.
                        super.onError(e);
                        view.hideProgress();
                        view.showToast("与服务器失去连接，请稍后重试");
                    }
                });
    }

    @Override
    public void toIntern() {
        //跳转实习详情页
        RouteBuilder.newInstance("/jobs/interdetail")
                .withLong("practiceId", practiceApplyDetail.getPractice().getPracticeId())
                .navigation(view.getViewActivity());
    }

    private void sendPushNotification(PushMessageBean messageBean) {
        // Forwards the message's type, its data id as a string and its push order number to the
        // shared PushNotifier instance.
        com.obdatix.common.util.push.PushNotifier.getInstance().sendNotificationMsg(view.getViewActivity(), messageBean.getType(), String.valueOf(messageBean.getDataId()), messageBean.getPushOrderNumber());
    }

}
