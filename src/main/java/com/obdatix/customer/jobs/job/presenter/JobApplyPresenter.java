/*
 * Handles the job-detail screen's server work: toggling a favorite, the two-step application,
 * recommended jobs, the multi-item lookup and a timed notice. Requests go through a JobService
 * client from HttpServiceFactory, are bound to the view's lifecycle and report back through view
 * callbacks. Applying runs in order: getApplyValidateState checks the selection and, on success,
 * calls confirmDelivery, which submits it and opens the sign-success route. setBundle fills the
 * source fields that confirmDelivery sends, and noticeTimer fills the disposables that destroy
 * releases.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.WorkDetailBaseContract;
import com.obdatix.customer.jobs.job.entity.ApplyRequestEntity;
import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.ChooseDialogInfoEntity;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.event.JobApplyEvent;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.customer.jobs.job.ui.SignSuccessActivity;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.qeventbus.EventBusLocator;
import com.quanovan.qtracker.QTracker;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * T is the view type. The view field used throughout is inherited from BasePresenter and must give
 * an Activity context, since several routes cast getViewActivity() to Activity.
 */
public class JobApplyPresenter<T extends WorkDetailBaseContract.WorkDetailBaseView> extends BasePresenter<T>
        implements WorkDetailBaseContract.WorkDetailBasePresenter {
    /**
     * Wait in noticeTimer before the notice is shown: 5 * 1000 = 5000 ms.
     */
    private static final int NOTICE_FIRST_DELAY_MS = 5 * 1000;
    /**
     * Wait after the notice is shown before it is hidden: 3000 ms, so the notice is gone about 8 s
     * after noticeTimer starts.
     */
    private static final int NOTICE_SECOND_DELAY_MS = 3 * 1000;
    /**
     * Handles of the two noticeTimer stages, kept so destroy can cancel them. Each stays null
     * until its stage subscribes, and a second noticeTimer call replaces the earlier handles.
     */
    private Disposable firstNoticeDisposable, secondNoticeDisposable;
    /**
     * Sent as applySourceType by confirmDelivery; it stays "OTHER" until setBundle supplies a
     * value.
     */
    private String applySourceType = "OTHER";
    /**
     * Sent as applyTypeId by confirmDelivery; it is 0 until setBundle runs, and setBundle also
     * falls back to 0 when the bundle lacks the key.
     */
    private int applyTypeId = 0;

    public JobApplyPresenter(T view) {
        super(view);
    }

    @Override
    public void jobFlashFocus() {
        HashMap<String, String> params = new HashMap<>();
        // Sends an empty parameter map and does nothing with the response. The request runs on the
        // io scheduler, and its callbacks run on the main thread.
        HttpServiceFactory.create(JobService.class).jobFlashFocus(params)
                .compose(view.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<BaseResponse<Object>>>(view.getViewActivity()) {
                    @Override
                    public void onNext(Response<BaseResponse<Object>> response) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A logged-out user gets a toast and is sent to the login route. Otherwise the current
     * hasFavorite flag of workDetail decides whether the favorite is deleted or added.
     */
    @Override
    public void collect(final WorkDetailEntity workDetail, long partJobId) {
        final Context context = view.getViewActivity();
        if (LoginUtil.isLogout(context)) {
            view.showToast(context.getString(R.string.should_login));
            RouteBuilder.newInstance("/me/login").navigation(context);
        } else {
            // Delete needs the favorite id that a previous add stored on workDetail, and it sends
            // that id as text.
            if (workDetail.isHasFavorite()) {    //已收藏，取消收藏
                Map<String, String> map = new HashMap<>();
                map.put("partJobFavoriteId", workDetail.getPartJobFavoriteId() + "");
                HttpServiceFactory.create(JobService.class).favoriteDelete(map)
                        .compose(new DefaultTransformer<>(view.getViewActivity()))
                        .compose(view.bindToLifecycle())
                        .doOnSubscribe(disposable -> { view.showProgress(); })
                        .subscribe(new ToastObserver<BaseResponse>(context) {
                            @Override
                            public void onNext(BaseResponse baseResponse) {
                                // Only a non-null successful response changes state. The toast
                                // shows the server message, the "UPDATE_ME_FRAGMENT_DATA"
                                // broadcast is sent with refreshNum=true, and both the view and
                                // workDetail flip to not favorited, so the next tap adds the
                                // favorite again.
                                if (baseResponse != null && baseResponse.getSuccess()) {
                                    ToastUtil.showCustomizeToast(context, (baseResponse.getMsg()));
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("refreshNum", true);
                                    BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", bundle);
                                    view.setCollection(false);
                                    workDetail.setHasFavorite(false);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                view.hideProgress();
                            }

                            @Override
                            public void onComplete() {
                                view.hideProgress();
                            }
                        });
            } else {  //未收藏，添加收藏
                // A statistics event is recorded before the add request is sent, whether or not
                // the add succeeds.
                StatisticsUtil.simpleStatisticsPartJobIdAction(context, "C0070001", partJobId);
                Map<String, String> map = new HashMap<>();
                map.put("type", "PART_JOB");
                map.put("businessId", String.valueOf(partJobId));
                // Adds a favorite of type PART_JOB keyed by partJobId. On success the same toast,
                // broadcast and view update follow as in the delete branch.
                HttpServiceFactory.create(JobService.class).favoriteAdd(map)
                        .compose(new DefaultTransformer<>(view.getViewActivity()))
                        .compose(view.bindToLifecycle())
                        .doOnSubscribe(disposable -> { view.showProgress(); })
                        .subscribe(new ToastObserver<BaseResponse<String>>(context) {
                            @Override
                            public void onNext(BaseResponse<String> baseResponse) {
                                if (baseResponse != null && baseResponse.getSuccess()) {
                                    ToastUtil.showCustomizeToast(context, baseResponse.getMsg());
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("refreshNum", true);
                                    BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", bundle);
                                    // The response data is parsed as the new favorite id and
                                    // stored on workDetail, so a later call can delete it.
                                    // parseInt throws on text that is not a whole number.
                                    workDetail.setPartJobFavoriteId(Integer.parseInt(baseResponse.getData()));
                                    view.setCollection(true);
                                    workDetail.setHasFavorite(true);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                view.hideProgress();
                            }

                            @Override
                            public void onComplete() {
                                view.hideProgress();
                            }
                        });
            }
        }
    }

    /**
     * First step of applying: asks the server whether the selected jobs can be applied for. On
     * success it hands the same selection to confirmDelivery.
     */
    @Override
    public void getApplyValidateState(SparseArray jobList,
                                      Map<String, Boolean> applyRecommendJobList,
                                      WorkDetailEntity workDetail,
                                      ApplyRequestEntity applyRequestEntity) {
        // partJobId is the value stored under key 0 of jobList, converted with String.valueOf.
        String masterJobIds = "";
        StringBuffer jobIds = new StringBuffer();
        if (jobList != null && jobList.size() > 0) {
            masterJobIds = String.valueOf(jobList.get(0));
            // Walks the entries by index, using keyAt to fetch each value, and appends every
            // non-null value with a trailing comma; for example, values {0:"11", 2:"33"} give
            // "11,33,".
            for (int i = 0; i < jobList.size(); i++) {
                int key = jobList.keyAt(i);
                if (jobList.get(key) != null) {
                    jobIds.append(jobList.get(key) + ",");
                }
            }
        }
        // Empty when jobList is null or has no entries.
        String partJobIds = jobIds != null ? jobIds.toString() : "";

        StringBuilder applyRecommendIds = new StringBuilder();
        StringBuilder cancelRecommendIds = new StringBuilder();
        // Splits the recommended jobs by their flag; for example, {"5":true, "7":false} gives
        // applyRecommendIds "5," and cancelRecommendIds "7,". The order follows the map's key set.
        if (applyRecommendJobList != null && !applyRecommendJobList.isEmpty()) {
            for (String partJobId : applyRecommendJobList.keySet()) {
                if (applyRecommendJobList.get(partJobId)) {
                    applyRecommendIds.append(partJobId + ",");
                } else {
                    cancelRecommendIds.append(partJobId + ",");
                }
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", masterJobIds);
        params.put("partJobIds", partJobIds != null ? partJobIds : "");
        // Only the master id and the comma list are sent for validation. The recommend choices are
        // held for confirmDelivery or for the register_edit route.
        HttpServiceFactory.create(JobService.class).applyJobAppValidate(params)
                .compose(new DefaultTransformer<BaseResponse<ApplyResponseParam>>(view.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        // isErrorResponse is true only when code is null, so any response that has
                        // a code, successful or not, reaches onNext and is sorted by code there.
                        return code != null ? false : true;
                    }
                })
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> { view.showProgress(); })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> response) {
                        if (response != null) {
                            if (response.getSuccess()) {
                                ApplyResponseParam data = response.getData();
                                if (data != null) {
                                    int remainingCount = data.getRemainingApplyCount();
                                    if (remainingCount != -1) {
                                        String msg = String.format(view.getViewActivity().getResources().getString(R.string.remaining_apply_count), String.valueOf(remainingCount));
                                    }
                                }
                                // Validation passed, so the application is submitted with the same
                                // jobList, recommend id strings, workDetail and
                                // applyRequestEntity.
                                confirmDelivery(jobList, applyRecommendIds.toString(), cancelRecommendIds.toString(), workDetail, applyRequestEntity);
                            } else {
                                // Validation failed. Progress is hidden first, and then the code
                                // decides the reaction: 4015, 4009 and any other code except 4064
                                // pass the server message to setDialogEnabled with false.
                                view.hideProgress();
                                if (response.getCode() == 4015) {
                                    view.setDialogEnabled(response.getMsg(), false);
                                } else if (response.getCode() == 4064) {//完善用户资料
                                    // For code 4064 the dialog is dismissed. The server data,
                                    // workDetail, jobList and both recommend strings are packed
                                    // into a bundle for the "/jobs/register_edit" route, which is
                                    // opened for a result with request code 100.
                                    view.setDialogDismiss();
                                    ApplyResponseParam info = response.getData();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("info", info);
                                    bundle.putSerializable("detail", workDetail);
                                    bundle.putSparseParcelableArray("jobList", jobList);
                                    bundle.putString("chooseJobIds", applyRecommendIds.toString());
                                    bundle.putString("unChooseJobIds", cancelRecommendIds.toString());
                                    RouteBuilder.newInstance("/jobs/register_edit")
                                            .withBundle(bundle)
                                            .navigation((Activity) view.getViewActivity(), 100);
                                } else if (response.getCode() == 4009) {
                                    view.setDialogEnabled(response.getMsg(), false);
                                } else {
                                    view.setDialogEnabled(response.getMsg(), false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }

    /**
     * Second step of applying: submits jobList together with the recommend choices, the source
     * fields and, when given, profile fields. It then reports sign-up events and opens the success
     * screen.
     */
    @Override
    public void confirmDelivery(SparseArray jobList, String applyRecommendIds, String cancelRecommendIds,
                                final WorkDetailEntity workDetail, ApplyRequestEntity applyRequestEntity) {
        // Uses the same comma-terminated join as getApplyValidateState; for example, {0:"11",
        // 1:"22"} gives "11,22,".
        StringBuffer jobIds = new StringBuffer();
        if (jobList != null && jobList.size() > 0) {
            for (int i = 0; i < jobList.size(); i++) {
                int key = jobList.keyAt(i);
                if (jobList.get(key) != null) {
                    jobIds.append(jobList.get(key) + ",");

                }
            }
        }
        String partJobIds = jobIds != null ? jobIds.toString() : "";
        Map<String, String> params = new HashMap<>();
        // The main ids come from workDetail rather than jobList and are sent as text.
        params.put("activityId", String.valueOf(workDetail.getActivityId()));
        params.put("partJobId", String.valueOf(workDetail.getPartJobId()));
        params.put("applyRecommendPartJobIds", applyRecommendIds);
        params.put("cancelRecommendPartJobIds", cancelRecommendIds);
        params.put("applySourceType", applySourceType);
        params.put("applyTypeId", String.valueOf(applyTypeId));
        // When applyRequestEntity is non-null, modifyUserInfo is true and its name, sex, birthday
        // and school fields are sent. Otherwise only modifyUserInfo=false is sent.
        if (applyRequestEntity != null) {
            params.put("modifyUserInfo", String.valueOf(true));
            params.put("name", applyRequestEntity.getName());
            params.put("userSex", applyRequestEntity.getSex());
            params.put("birthday", applyRequestEntity.getBirthday());
            params.put("schoolName", applyRequestEntity.getSchoolName());
            params.put("schoolId", applyRequestEntity.getSchoolId());
        } else {
            params.put("modifyUserInfo", String.valueOf(false));
        }
        // eventId is added only when the tracker, its builder and its start position all exist and
        // the event id is non-empty. In every other case the key is left out.
        if (QTracker.getInstance() != null && QTracker.getInstance().getBuilder() != null && QTracker.getInstance().getBuilder().getStartPosition() != null) {
            if (!TextUtils.isEmpty(QTracker.getInstance().getBuilder().getStartPosition().getEventId())) {
                params.put("eventId", QTracker.getInstance().getBuilder().getStartPosition().getEventId());
            }
        }
        params.put("partJobIds", partJobIds);
        HttpServiceFactory.create(JobService.class).jobApply(params)
                .compose(view.bindToLifecycle())
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(view.getViewActivity()) {

                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {
                        // Posted before the response is read, so listeners hear of the apply even
                        // when the rest of onNext returns early.
                        EventBusLocator.getEventBus().post(new JobApplyEvent());

                        // The server message is stored as tips on the response data that is passed
                        // to the success route.
                        ApplyResponseEntity applyResponse = response.getData();
                        applyResponse.setTips(response.getMsg());
                        // The logo and name of the company from workDetail make up the dialog info
                        // that is sent with the success route.
                        final ChooseDialogInfoEntity dialogInfo = new ChooseDialogInfoEntity();
                        dialogInfo.setLogo(workDetail.getCompany().getLogo());
                        dialogInfo.setDialogName(workDetail.getCompany().getName());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("applyResponse", applyResponse);
                        bundle.putSerializable("dialogInfo", dialogInfo);
                        bundle.putString("companyUuid", workDetail.getCompany().getCompanyUuid());

                        // Reports sign-up events for the jobs stored under keys 0, 1 and 2. Each
                        // returned part job id is turned into text and compared with the stored
                        // values; for example, stored "123" matches id 123. A key-0 match reports
                        // workDetail's main id, and matches on keys 1 and 2 report the listed id
                        // with index 1 or 2.
                        if (applyResponse.getPartJobList() != null && applyResponse.getPartJobList().size() > 0) {
                            for (ApplyResponseEntity.PartJobList listBean : applyResponse.getPartJobList()) {
                                if (jobList != null && listBean != null) {
                                    if (jobList.get(0) != null && jobList.get(0).equals(listBean.getPartJobId() + "")) {
                                        SignSuccessActivity.uploadSignSuccessEvent(workDetail.getPartJobId());
                                    }
                                    if (jobList.get(1) != null && jobList.get(1).equals(listBean.getPartJobId() + "")) {
                                        SignSuccessActivity.uploadSignSuccessEvent(listBean.getPartJobId(), 1);
                                    }
                                    if (jobList.get(2) != null && jobList.get(2).equals(listBean.getPartJobId() + "")) {
                                        SignSuccessActivity.uploadSignSuccessEvent(listBean.getPartJobId(), 2);
                                    }
                                } else {
                                   // A null jobList or a null list entry ends onNext here, before
                                   // the dialog is dismissed and the success route is opened.
                                   return;
                                }
                            }
                        }
                        // Reached after the loop, or straight away when no part jobs came back.
                        // Opens "/jobs/sign_success" for a result with request code 102 and passes
                        // the main part job id.
                        view.setDialogDismiss();
                        RouteBuilder.newInstance("/jobs/sign_success")
                                .withSerializable("applyResponse", applyResponse)
                                .withSerializable("dialogInfo", dialogInfo)
                                .withString("companyUuid", workDetail.getCompany().getCompanyUuid())
                                .withLong("mainPartJobId", workDetail.getPartJobId())
                                .navigation((Activity) view.getViewActivity(), 102);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A BusinessException message is shown in the dialog; other errors go to
                        // super.onError.
                        if (e instanceof BusinessException) {
                            view.setDialogEnabled(((BusinessException) e).getMsg(), false);
                        } else {
                            super.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }

    @Override
    public void getRecommendJob(String partJobId) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", partJobId);
        HttpServiceFactory.create(JobService.class).getRecommendJob(params)
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .filter(new Predicate<BaseResponse<List<RecommendWorkEntity>>>() {
                    @Override
                    public boolean test(BaseResponse<List<RecommendWorkEntity>> response) throws Exception {
                        // Drops responses that have no data or an empty list. So showRecommendJob
                        // is called only with at least one entry, and an empty answer leaves the
                        // view unchanged.
                        return response != null && response.getData() != null && response.getData().size() > 0;
                    }
                })
                .map(new Function<BaseResponse<List<RecommendWorkEntity>>, List<RecommendWorkEntity>>() {
                    @Override
                    public List<RecommendWorkEntity> apply(BaseResponse<List<RecommendWorkEntity>> response) throws Exception {
                        return response.getData();
                    }
                })
                .subscribe(new ToastObserver<List<RecommendWorkEntity>>(view.getViewActivity()) {
                    @Override
                    public void onNext(List<RecommendWorkEntity> recommendList) {
                        view.showRecommendJob(recommendList);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void task() {

    }

    /**
     * Cancels the notice stages that have started. The null checks cover noticeTimer never having
     * run, or its second stage not having subscribed yet.
     */
    @Override
    public void destroy() {
        if (firstNoticeDisposable != null) {
            firstNoticeDisposable.dispose();
        }
        if (secondNoticeDisposable != null) {
            secondNoticeDisposable.dispose();
        }
    }

    /**
     * Shows a notice 5 s after the call and hides it 3 s later.
     */
    @SuppressLint("CheckResult")
    @Override
    public void noticeTimer() {
        // Sleeping inside map on the io scheduler blocks that worker thread, not the main thread.
        // observeOn then brings the result back to the main thread for the view.
        Observable.just("")
                .map(s -> {
                    Thread.sleep(NOTICE_FIRST_DELAY_MS);
                    return "";
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so destroy can dispose this stage. onError and onComplete are
                        // empty, so a failure shows nothing.
                        firstNoticeDisposable = d;
                    }

                    @Override
                    public void onNext(String s) {
                        view.showNotice();
                        // The second stage starts from inside the first onNext, so it runs only
                        // after the notice has been shown.
                        Observable.just("")
                                .map(value -> {
                                    Thread.sleep(NOTICE_SECOND_DELAY_MS);
                                    return "";
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(view.bindToLifecycle())
                                .subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // Second handle for destroy; it stays null if the first
                                        // stage never emits.
                                        secondNoticeDisposable = d;
                                    }

                                    @Override
                                    public void onNext(String s) {
                                        view.hideNoticePop();
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void setBundle(Bundle bundle) {
        // getString with a default keeps "OTHER" when the key is missing, and getInt returns 0 for
        // a missing key.
        applySourceType = bundle.getString("applySourceType", "OTHER");
        applyTypeId = bundle.getInt("applyTypeId");
    }

    /**
     * 查询是否有多个兼职
     */
    @Override
    public void getMultiJobItems(String partJobId, final Bundle bundle) {
        // Shows progress and hands the returned data to setMultiJobItems. Only in onComplete are
        // progress hidden and checkApplyStatus called with the caller's bundle; on error, progress
        // is hidden but checkApplyStatus is not called.
        HttpServiceFactory.create(JobService.class).getMultiJobItems(partJobId)
                .compose(view.bindToLifecycle())
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<PartJobRecommend>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<PartJobRecommend> response) {
                        view.setMultiJobItems(response.getData());
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                        view.checkApplyStatus(bundle);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideProgress();
                    }
                });
    }
}
