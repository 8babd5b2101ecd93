/*
 * Drives the task home screen: each method builds a parameter map, sends one request through the
 * incentive or ticket API, composes it with the shared transformer and the view's lifecycle
 * binding, and pushes the result to the view. A successful getNewTaskHome also starts the top tab
 * load and, depending on a stored popup preference and the newUserFlag field, the directional
 * ticket load, whose popup is skipped only when a stored date equals today. newUserFlag is state
 * shared by getNewTaskHome and queryTicket, and resetCheck puts it back to null so the next call
 * of either acts as a first check. queryTicket can chain into receiveTicket, which then owns the
 * dialog progress.
 */
package com.obdatix.customer.task.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.DateUtil;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.loglib.LogUtil;
import com.obdatix.customer.task.contract.TaskHomeContract2;
import com.obdatix.customer.task.entity.CpaFinshAdData;
import com.obdatix.customer.task.entity.CpaUserInfo;
import com.obdatix.customer.task.entity.DirectionalTicketBean;
import com.obdatix.customer.task.entity.IncentiveNumberResp;
import com.obdatix.customer.task.entity.NewTaskHomeBean;
import com.obdatix.common.entity.OrienteerInfoVO;
import com.obdatix.customer.task.entity.TaskIncentiveResp;
import com.obdatix.common.entity.TicketDetailBean;
import com.obdatix.customer.task.api.IncentiveApi;
import com.obdatix.customer.task.api.TicketApi;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskHomePresenter extends AbsPresenter<TaskHomeContract2.View2> implements TaskHomeContract2.Presenter {
    private IncentiveApi taskHomeApi;
    private static final int DEFAULT_ZERO = 0;
    public static final String TYPE_FOUR = "4";
    public static final String TYPE_FIVE = "5";
    //首次查询，是否为新人，true：是，false：否，null：未知。
    private Boolean newUserFlag;

    /**
     * The incentive API is created once here and reused by every incentive request; the ticket
     * methods build a TicketApi per call instead.
     */
    public TaskHomePresenter(TaskHomeContract2.View2 rootView) {
        super(rootView);
        taskHomeApi = HttpServiceFactory.create(IncentiveApi.class);
    }

    // 加载顶部Tab栏数据
    private void loadTaskTopTab() {
        // Called only from getNewTaskHome's success path, so the tab bar is fetched again on every
        // successful home load; the resourceType value is fixed.
        Map<String, String> param = new HashMap<>();
        param.put("resourceType", "68");
        taskHomeApi.getTaskTopTabList(param)
                .compose(new DefaultTransformer<BaseResponse<List<JumpEntity>>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData).subscribe(new BaseObserver<List<JumpEntity>>(mView.getViewActivity()) {
            @Override
            public void onNext(List<JumpEntity> list) {
                // Reached only with a non-null list, because RxJava 2 map turns a null data field
                // into an error; an empty list is still passed on.
                mView.showTaskTopTab(list);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getNewTaskHome(boolean showLoading) {
        // Read by both the doOnSubscribe lambda and the observer; false makes a background refresh
        // show neither the swipe indicator nor any error state.
        final boolean needRefreshLoadingUI = showLoading;
        Map<String, String> params = new HashMap<>();
        params.put("payType", "0");
        params.put("deviceOS", "Android");
        // payType is always sent as 0 and deviceOS as Android.
        taskHomeApi.getNewTaskHome(params)
                .compose(new DefaultTransformer<BaseResponse<NewTaskHomeBean>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    // The swipe indicator is shown only for a visible refresh, while onComplete
                    // hides it in either case.
                    if (needRefreshLoadingUI) {
                        mView.showSwipeProgress();
                        LogUtil.i("-->","getNewTaskHome show loading");
                    }
                })
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<NewTaskHomeBean>(mView.getViewActivity()) {
                    @Override
                    public void onNext(NewTaskHomeBean data) {
                        LogUtil.i("-->","getNewTaskHome --> onNext");
                        // The tab request and the directional ticket request are only started
                        // here; updateData runs at the end without waiting for them.
                        loadTaskTopTab();
                        // The stored popup preference wins over newUserFlag: when set, the ticket
                        // load runs and the preference is cleared, so later loads fall into the
                        // else branch.
                        boolean isPopup = SPUtil.getTaskHomeNewTaskPopup(mView.getViewActivity());
                        LogUtil.i("-->","isPopup = " + isPopup);
                        if(isPopup){//为true时，需要弹窗
                            loadDirectionalTicket();
                            //恢复弹窗设置
                            SPUtil.setTaskHomeNewTaskPopup(mView.getViewActivity(),false);
                            newUserFlag =  false;
                        } else {//为false时应该检测用户新老
                            if(newUserFlag == null){//等于空代表第一次查询 进行检测
                                loadDirectionalTicket();
                            }
                            // Both branches leave newUserFlag false, so after the first successful
                            // load only the popup preference or resetCheck can start the
                            // directional ticket load again.
                            newUserFlag = false;
                        }
                        mView.updateData(data);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideSwipeProgress();
                    }

                    @Override
                    public void onBadNetError(Throwable e) {
                        super.onBadNetError(e);
                        // Only a visible refresh hides the indicator and shows the bad-network
                        // state; a silent one adds nothing after the base handling.
                        if (needRefreshLoadingUI) {
                            mView.hideSwipeProgress();
                            mView.showBadNet();
                        }
                    }

                    @Override
                    public void onServerError(Throwable e) {
                        super.onServerError(e);
                        // Same rule for server errors: only a visible refresh reports them through
                        // severError.
                        if (needRefreshLoadingUI) {
                            mView.hideSwipeProgress();
                            mView.severError();
                        }
                    }
                });
    }

    @Override
    public void getIncentiveNumber() {
        HashMap<String, String> param = new HashMap<>();
        // Sends an empty map, and the whole BaseResponse reaches onNext instead of its data, so a
        // null response or null data is filtered here and the view is simply not updated.
        taskHomeApi.getIncentiveNumber(param)
                .compose(new DefaultTransformer<BaseResponse<IncentiveNumberResp>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<IncentiveNumberResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<IncentiveNumberResp> response) {
                        if (response != null && response.getData() != null) {
                            mView.showIncentiveNumber(response.getData());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getIncentiveTask(String businessType) {
        Map<String, String> param = new HashMap<>();
        param.put("businessType", businessType);
        // Progress shown on subscribe is hidden by doOnError on failure or by onComplete on
        // success, since Rx calls only one of the two.
        taskHomeApi.getIncentiveTask(param)
                .compose(new DefaultTransformer<BaseResponse<TaskIncentiveResp>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .doOnError(throwable -> mView.hideProgress())
                .subscribe(new BaseObserver<BaseResponse<TaskIncentiveResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<TaskIncentiveResp> response) {
                        // Null data skips showIncentiveTask, but onComplete still hides the
                        // progress.
                        if (response != null && response.getData() != null) {
                            mView.showIncentiveTask(response.getData());
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    private void loadDirectionalTicket() {
        Map<String, String> params = new HashMap<>();
        // Sends an empty map; the full response goes to showDirectionalTicketIfNeeded, which
        // decides whether the popup appears.
        taskHomeApi.getDirectionalTicket(params)
                .compose(new DefaultTransformer<BaseResponse<List<DirectionalTicketBean>>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<DirectionalTicketBean>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<DirectionalTicketBean>> response) {
                        showDirectionalTicketIfNeeded(response);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //显示定向券
    private void showDirectionalTicketIfNeeded(BaseResponse<List<DirectionalTicketBean>> response) {
        // A null response shows nothing; otherwise the list is passed to the popup as it is, even
        // when null or empty.
        if (response != null) {
            List<DirectionalTicketBean> data = response.getData();
            // The popup is suppressed only when the stored string equals today's date in
            // DATE_FORMAT; a missing value or any other date shows it. This presenter only reads
            // the stored date.
            String directionalTicketDate = SPUtil.getDirectionalTicketDate(mView.getViewActivity());
            if (directionalTicketDate == null
                    || !directionalTicketDate.equals(DateUtil.getNowTime(DateUtil.DATE_FORMAT))) {
                mView.showDirectionalTicketPopup(data);
            }
        }
    }

    @Override
    public void queryTicket(boolean receive) {
        // needReceiveTicket has no effect on the first query after construction or resetCheck;
        // that call only records the new-user state and shows the ticket window.
        final boolean needReceiveTicket = receive;
        HttpServiceFactory.create(TicketApi.class).queryTicket()
                .compose(new DefaultTransformer<BaseResponse<OrienteerInfoVO>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<OrienteerInfoVO>(mView.getViewActivity()) {
                    @Override
                    public void onNext(OrienteerInfoVO orienteerInfoVO) {
                        LogUtil.i("-->","queryTicket --> onNext");
                        // The first response fixes newUserFlag from the server; later responses
                        // never overwrite it here.
                        if(newUserFlag == null){//第一次查询
                            newUserFlag = orienteerInfoVO.newUser;
                            mView.showTicketWindow(orienteerInfoVO);
                        }else{//排除第一次查询的其它查询
                            if (needReceiveTicket) {//新用户领取薪资券查询
                                // newUserFlag holds the value stored by the first query unless a
                                // successful getNewTaskHome has since set it to false. Both it and
                                // the fresh server value must be true; receiveTicket then shows
                                // its own progress, so the dialog progress is not hidden here.
                                if (newUserFlag && orienteerInfoVO.newUser) {
                                    receiveTicket(true);
                                } else {
                                    // Any other combination hides the dialog progress and toasts
                                    // the not-qualified message.
                                    mView.hideProgress();
                                    ToastUtil.showLongStr("你不满足新人加薪券的条件哦");
                                }
                            }
                            // Every later query that does not go on to receive hides the dialog progress.
                            if (!needReceiveTicket) {
                                mView.hideProgress();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Error and completion both hide only the swipe indicator; the dialog
                        // progress is handled in onNext.
                        mView.hideSwipeProgress();
                        LogUtil.i("-->","queryTicket --> onError --> close loading");
                    }

                    @Override
                    public void onComplete() {
                        mView.hideSwipeProgress();
                        LogUtil.i("-->","queryTicket --> onComplete --> close loading");
                    }
                });
    }

    @Override
    public void receiveTicket(boolean refreshData) {
        // refreshData plays no part in the request; it is handed back to the view through
        // receiveTickets once the call completes.
        final boolean refresh = refreshData;
        HttpServiceFactory.create(TicketApi.class).receiveTicket()
                .compose(new DefaultTransformer<BaseResponse<List<TicketDetailBean>>>(mView.getViewActivity()))
                .doOnSubscribe(disposable -> {
                    mView.showProgress("正在领取加薪券...");
                    LogUtil.i("-->","receiveTicket show loading");
                })
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<List<TicketDetailBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(List<TicketDetailBean> ticketDetailBeans) {
                        LogUtil.i("-->","receiveTicket --> onNext");
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.i("-->","receiveTicket --> onComplete --> close loading");
                        mView.hideProgress();
                        // The view is notified only on completion, with the caller's refresh flag.
                        // The received tickets are only logged. On error Rx skips onComplete, so
                        // onError hides the progress instead.
                        mView.receiveTickets(refresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }
                });
    }

    /**
     * Makes the next getNewTaskHome load the directional tickets and the next queryTicket record
     * the new-user state and show the ticket window, as on a first run.
     */
    public void resetCheck(){
        newUserFlag = null;
    }

    @Override
    public void getCpaUserInfo() {
        taskHomeApi.getCpaUserInfo().compose(new DefaultTransformer<BaseResponse<CpaUserInfo>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<CpaUserInfo>(mView.getViewActivity()) {
                    @Override
                    public void onNext(CpaUserInfo cpaUserInfo) {
                        if (cpaUserInfo != null) {
                            // The view receives only the cuid field of the user info.
                            mView.noticeCpaInitOrRefresh(cpaUserInfo.cuid);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getCpaTaskFinish() {
        taskHomeApi.getCpaTaskFinish().compose(new DefaultTransformer<BaseResponse<List<CpaFinshAdData>>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<List<CpaFinshAdData>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(List<CpaFinshAdData> cpaFinshAdDatas) {
                        // A null or empty list shows nothing. One entry gives its adname plus the
                        // completion text; with three entries whose first adname is A, the toast
                        // reads A等3个应用试玩完成，奖励已发放, naming only the first.
                        if (!CollectionUtil.isEmpty(cpaFinshAdDatas)) {
                            if (cpaFinshAdDatas.size() == 1) {
                                mView.cpaTaskFinishToast(cpaFinshAdDatas.get(0).adname + "试玩完成，奖励已发放");
                            } else {
                                mView.cpaTaskFinishToast(cpaFinshAdDatas.get(0).adname + "等" + cpaFinshAdDatas.size() + "个应用试玩完成，奖励已发放");
                            }

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
