/*
 * Drives a job sign-up page: it reads the job detail and apply options from the launching bundle,
 * shows remaining-apply and location hints, and submits the application. toSave is the submit
 * entry point. It requires the agreement toggle to be on and optionally screens the user's remark
 * through a filter request. signJob then posts the parameters to either the evaluation or the
 * normal sign endpoint. handleSignResponse turns the server answer into an activity result for the
 * caller and closes the page. getAdressInfo loads the default address that signJob attaches for
 * evaluation jobs, so that request must succeed first for the address to be sent.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.obdatix.common.entity.AddressDetailResp;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.NetworkUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.AddressContract;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.ChooseDialogInfoEntity;
import com.obdatix.watermelon.entity.CityClass;
import com.obdatix.customer.jobs.job.entity.SchoolEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.customer.jobs.job.service.SignForJobTransformer;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.quanovan.qtracker.QTracker;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import static android.app.Activity.RESULT_OK;

public class SignUpPresenter extends BasePresenter<AddressContract.AddressView> implements AddressContract.AddressPresenter {

    /**
     * Set only by parseBundle, while most other methods dereference it, so they rely on the bundle
     * having carried a detail entry.
     */
    private WorkDetailEntity workDetail;
    /**
     * 1 means the user has agreed. It starts at 1, toAgree flips it between 1 and 0, and toSave
     * submits nothing unless it is 1.
     */
    private int agreeState;
    /**
     * Taken from the bundle with a default of true; when false, the remaining-apply count is never
     * shown.
     */
    private boolean expendApplyNum;
    private String applyCount;
    private int schoolId = 0;
    private String applySourceType = "OTHER";
    private int applyTypeId = 0;
    /**
     * Holds the last message passed to toSave, stored before any guard, and sent as userRemark by
     * signJob.
     */
    private String userRemark = "";
    /**
     * Filled by getAdressInfo; while it is null, no addressId is sent.
     */
    private AddressDetailResp addressDetail;
    /**
     * Route parameter qtsRemark, empty by default, forwarded only to the event tracker.
     */
    private String remark;
    private static final int REQUEST_CODE_APPLY = 61;
    private static final int REQUEST_CODE_RESUME = REQUEST_CODE_APPLY + 100;

    public SignUpPresenter(AddressContract.AddressView view, Bundle bundle) {
        super(view);
        agreeState = 1;
        parseBundle(bundle);
    }

    /**
     * When the bundle or its detail entry is missing, the page is closed and every other field
     * keeps its default: applySourceType stays OTHER and schoolId stays 0.
     */
    public void parseBundle(Bundle bundle) {
        if (bundle == null) {
            view.showToast("参数错误");
            view.finish();
        } else {
            workDetail = (WorkDetailEntity) bundle.getSerializable("detail");
            if (workDetail == null) {
                view.showToast("参数错误");
                view.finish();
            } else {
                applyCount = bundle.getString("count", "");
                expendApplyNum = bundle.getBoolean("expendApplyNum", true);
                // The school id comes from local storage, not from the bundle.
                schoolId = DBUtil.getSchoolId(view.getViewActivity());
                applySourceType = bundle.getString("applySourceType", "OTHER");
                // getInt returns 0 when the key is absent, which matches the field default.
                applyTypeId = bundle.getInt("applyTypeId");
                remark = RouteParamParser.parse(bundle, "qtsRemark", "");
            }
        }
    }

    @Override
    public void task() {
        view.getApplyValidateState(applyCount, expendApplyNum);
        refreshApplyState();// 更新显示sign信息
    }

    @Override
    public void destroy(Context context) {

    }

    @Override
    public WorkDetailEntity getDetailClass() {
        return this.workDetail;
    }

    private void refreshApplyState() {
        ApplyResponseParam applyResponseParam = workDetail.getApplyResponseParam();
        // The count is shown only when the server sent apply data, the count is not -1 and the
        // caller allowed consuming applies. The server's own flag then picks between showing the
        // real count and hiding it with 0.
        if (applyResponseParam != null
                && applyResponseParam.getRemainingApplyCount() != -1
                && expendApplyNum) {
            if (applyResponseParam.isExpendApplyNum()) {
                view.setRemainingApplyCount(true, workDetail.getApplyResponseParam().getRemainingApplyCount());
            } else {
                view.setRemainingApplyCount(false, 0);
            }
        }
        // Channel 1 always shows the offline tip. Other channels show it unless the company exists
        // and is whitelisted; for example, a null company gives flag false, so the tip is shown.
        if (1 == workDetail.getChannelId()) {
            view.showOfflineTip(true);
        } else {
            boolean flag = workDetail.getCompany() != null && workDetail.getCompany().companyWhite;
            view.showOfflineTip(!flag);
        }
    }

    @Override
    public void toSave(final String msg, final ChooseDialogInfoEntity entity) {
        // Stored before the guards because signJob reads this field rather than its argument, so
        // the message is sent even when the filter path is taken.
        userRemark = msg;
        if (workDetail == null || workDetail.getPartJobId() == 0 || agreeState != 1) {
            return;
        }

        if (!NetworkUtil.isNetWork(view.getViewActivity())) {
            view.showToast("网络异常，请检查网络后重试");
            return;
        }
        // Recorded once the guards pass, before the result of any request is known.
        StatisticsUtil.simpleStatisticsPartJobIdAction(view.getViewActivity(), "C0090001", workDetail.getPartJobId());
        // An empty remark skips the filter request; otherwise signing waits until the filter
        // request emits a response.
        if (TextUtils.isEmpty(msg)) {
            signJob(entity);
        } else {
            remarkFilterAndSave(msg, entity);
        }
        // Fires right after the request is started, not after it succeeds.
        EventTracker.statisticNewEventAction(workDetail.getPartJobId(), 1, "106410011001", 2, remark);
    }

    @Override
    public void toAgree() {
        if (agreeState == 1) {
            agreeState = 0;
            view.setAgreen(false);
        } else {
            agreeState = 1;
            view.setAgreen(true);
        }
    }

    @Override
    public void location(Context context) {
        Map<String, String> param = new HashMap<>();
        // Only the longitude is sent, made into text by prefixing an empty string.
        param.put("lng", "" + SPUtil.getLongitude(context));
        HttpServiceFactory.create(JobService.class).requestCityIdByLocation(param)
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .map(BaseResponse::getData)
                .compose(view.bindToLifecycle())
                .subscribe(new ToastObserver<CityClass>(view.getViewActivity()) {
                    @Override
                    public void onNext(CityClass cityClass) {
                        // Cases: a missing city or publish town takes the error path. Equal town
                        // ids, or a publish town id of 0, clear the tip. Otherwise a message
                        // naming both towns in red is shown, and an empty current town name shows
                        // nothing.
                        if (null == cityClass || null == workDetail.getPublishTown()) {
                            showLocationError2();
                        } else if (cityClass.getTownId() == workDetail.getPublishTown().getTownId()
                                || workDetail.getPublishTown().getTownId() == 0) {
                            view.showLocationTip(null);
                        } else if (!TextUtils.isEmpty(cityClass.getTownName())) {
                            SpannableStringBuilder ssb = new SpannableStringBuilder();
                            ssb.append("当前定位您在");
                            SpannableString ss1 = new SpannableString("【" + cityClass.getTownName() + "】");
                            // The span covers the whole bracketed name, so the brackets are red as
                            // well.
                            ss1.setSpan(new ForegroundColorSpan(view.getViewActivity().getResources().getColor(R.color.red)), 0, ss1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            ssb.append(ss1);
                            ssb.append("，确认报名");
                            SpannableString ss2 = new SpannableString("【" + workDetail.getPublishTown().getTownName() + "】");
                            ss2.setSpan(new ForegroundColorSpan(view.getViewActivity().getResources().getColor(R.color.red)), 0, ss2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            ssb.append(ss2);
                            ssb.append("的兼职");
                            view.showLocationTip(ssb);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A failed lookup falls back to the same handling as an unknown city.
                        showLocationError2();
                    }
                });
    }

    private void showLocationError2() {
        // Without a publish town nothing is shown; a town id of 0 clears the tip; any other id
        // shows an error naming the publish town.
        if (workDetail.getPublishTown() == null) {
            return;
        } else if (workDetail.getPublishTown().getTownId() == 0) {
            SignUpPresenter.this.view.showLocationTip(null);
        } else {
            view.showLocationError(workDetail.getPublishTown().getTownName());
        }
    }

    public void remarkFilterAndSave(final String msg, final ChooseDialogInfoEntity entity) {
        Map<String, String> param = new HashMap<>();
        param.put("words", msg);
        HttpServiceFactory.create(JobService.class).getFilterStates(param)
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Object>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Object> modelResponse) {
                        // Any emission from the filter request leads to signing, whatever its
                        // contents; an error from the request ends the flow before signing.
                        signJob(entity);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void signJob(final ChooseDialogInfoEntity entity) {
        Map<String, String> params = new HashMap<>();
        // The school is built locally with type COLLEGE, so the schoolId branch below is the one
        // taken and schoolTownId is not sent.
        SchoolEntity school = new SchoolEntity();
        school.setSchoolType("COLLEGE");
        params.put("activityId", String.valueOf(workDetail.getActivityId()));
        params.put("partJobId", String.valueOf(workDetail.getPartJobId()));
        params.put("userRemark", userRemark);
        params.put("applySourceType", applySourceType);
        params.put("applyTypeId", String.valueOf(applyTypeId));
        params.put("modifyUserInfo", String.valueOf(false));//表示是否修改了用户信息
        params.put("name", "");//表示姓名
        params.put("sex", "");//表示性别

        //如果是高中生，传街道ID
        if (school.getSchoolType().equals("HIGH_SCHOOL")) {
            params.put("schoolTownId", String.valueOf(school.getSchoolTownId()));
        } else {
            params.put("schoolId", String.valueOf(schoolId));
        }
        // eventId is added only when every link of the tracker chain is present and the event id
        // is non-empty.
        if (QTracker.getInstance() != null && QTracker.getInstance().getBuilder() !=null
                && QTracker.getInstance().getBuilder().getStartPosition() != null
                && !TextUtils.isEmpty(QTracker.getInstance().getBuilder().getStartPosition().getEventId())){
            params.put("eventId", QTracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        // Evaluation jobs use their own endpoint and carry the default address id when
        // getAdressInfo has loaded one.
        if (view.getIsEvaluation()) {
            if (addressDetail != null) {
                params.put("addressId", String.valueOf(addressDetail.getAddressId()));
            }
            HttpServiceFactory.create(JobService.class).signEvaluationJob(params)
                    .compose(new SignForJobTransformer<>(view.getViewActivity()))
                    .compose(view.bindToLifecycle())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            view.showProgress("提交报名中...");
                        }
                    })
                    .doOnError(throwable -> view.hideProgress())
                    .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(view.getViewActivity()) {
                        @Override
                        public void onNext(BaseResponse<ApplyResponseParam> modelResponse) {
                            // handleSignResponse hides the progress. This branch also hides it on
                            // completion and on error, while the other branch hides it on error.
                            handleSignResponse(modelResponse, entity);
                        }

                        @Override
                        public void onComplete() {
                            view.hideProgress();
                        }
                    });
        } else {
            // This path shows the same progress text but hides it only on error or inside
            // handleSignResponse.
            HttpServiceFactory.create(JobService.class).signForJob(params)
                    .compose(new SignForJobTransformer<>(view.getViewActivity()))
                    .compose(view.bindToLifecycle())
                    .doOnSubscribe(disposable -> view.showProgress("提交报名中..."))
                    .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(view.getViewActivity()) {
                        @Override
                        public void onNext(BaseResponse<ApplyResponseParam> modelResponse) {
                            handleSignResponse(modelResponse, entity);
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            view.hideProgress();
                        }
                    });
        }
    }

    private void handleSignResponse(BaseResponse<ApplyResponseParam> modelResponse, ChooseDialogInfoEntity entity) {
        // Progress is hidden first, so every outcome below leaves the page idle, including
        // outcomes that change nothing else.
        view.hideProgress();
        Context viewActivity = view.getViewActivity();
        // On failure, only responses with a null errCode are handled further; a non-null errCode
        // leaves the page open with nothing done beyond hiding progress.
        if (!modelResponse.getSuccess()) {
            Intent data = new Intent();
            if (modelResponse.getErrCode() == null) {
                Integer code = modelResponse.getCode();
                if (code != null) {
                    if (code == 4015) { // 回传简历与认证状态
                        ApplyResponseParam applyFail = modelResponse.getData();
                        // Resume and authentication flags from the server are cached in shared
                        // preferences before the result is returned.
                        SPUtil.setPerfectResume(viewActivity, applyFail.isHasRemuse());
                        SPUtil.setPerfectInternResume(viewActivity, applyFail.isPracticeRemuse());
                        if (applyFail.isUserAuthenticate()) {
                            SPUtil.setAuthStatus(viewActivity, "SUCCESS");
                        } else {
                            SPUtil.setAuthStatus(viewActivity, "FAIL");
                        }
                        Bundle args = new Bundle();
                        args.putSerializable("param", applyFail);
                        data.putExtras(args);
                        // The caller receives RESULT_OK even for these failures and tells them
                        // apart by bundle key: param for 4015, blocked for 4009, sexualLimited for
                        // 4046.
                        view.setResult(RESULT_OK, data);
                        view.finish();
                    } else if (code == 4009) {
                        ApplyResponseParam applyBlock = modelResponse.getData();
                        Bundle args = new Bundle();
                        args.putBoolean("blocked", true);
                        // The block time is sent as text under the message key.
                        args.putString("message", "" + applyBlock.getBlackTime());
                        data.putExtras(args);
                        view.setResult(RESULT_OK, data);
                        view.finish();
                    } else if (code == 4046) {
                        Bundle args = new Bundle();
                        args.putBoolean("sexualLimited", true);
                        args.putString("message", modelResponse.getMsg());
                        data.putExtras(args);
                        view.setResult(RESULT_OK, data);
                        view.finish();
                    } else {
                        // Any other code shows the server message and closes the page without
                        // setting a result.
                        view.showToast(modelResponse.getMsg());
                        view.finish();
                    }

                } else {
                    // When no code is present, the page closes only if there is a message;
                    // otherwise it stays open.
                    if (!StringUtil.isEmpty(modelResponse.getMsg())) {
                        view.showToast(modelResponse.getMsg());
                        view.finish();
                    }
                }

            }
        } else {
            // 报名成功
            EventTracker.statisticNewEventAction(workDetail.getPartJobId(), 1, "106410011002", 2, remark);
            ApplyResponseParam applyWallet = modelResponse.getData();
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromSign", true);
            bundle.putSerializable("workdetail", workDetail);
            bundle.putSerializable("hotWorkSign", applyWallet);
            // partJobApplyId is put only when it is nonzero, so the caller may find the key
            // absent.
            if (applyWallet.getPartJobApplyId() != 0l) {
                bundle.putLong("partJobApplyId", applyWallet.getPartJobApplyId());
            }
            bundle.putLong("partJobId", workDetail.getPartJobId());
            bundle.putInt("secondStatus", applyWallet.getSecondStatus());
            // The resume reminder text is passed only when the user has no resume.
            if (!applyWallet.isHasRemuse()) {
                bundle.putString("remindAddResume", applyWallet.getRemindAddResume());
            }
            // This broadcast carries no extras; the later one carries the full result bundle.
            BroadcastUtil.sendBroad(viewActivity, "UPDATE_SIGN_FRAGMENT_DATA", null);
            bundle.putBoolean("refreshNum", true);
            // 传递联系方式数据
            bundle.putInt("contactWay", applyWallet.contactWay);
            bundle.putString("contactNo", applyWallet.contactNo);
            bundle.putString("tips", applyWallet.tips);

            // 传递复选框数据
            if (CollectionUtil.isEmpty(entity.getChooseItems())) {
                bundle.putSerializable("dialogInfo", null);
            } else {
                bundle.putSerializable("dialogInfo", entity);
            }
            // 更新Me信息
            BroadcastUtil.sendBroad(viewActivity, "UPDATE_ME_FRAGMENT_DATA", bundle);
            data.putExtras(bundle);
            // The caller receives the same bundle that was broadcast above.
            view.setResult(RESULT_OK, data);
            view.finish();
        }
    }

    @Override
    public void getAdressInfo() {
        HttpServiceFactory.create(JobService.class).getDefaultAddress(new HashMap<>())
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showProgress();
                    }
                })
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<AddressDetailResp>>(view.getViewActivity()) {

                    @Override
                    public void onNext(BaseResponse<AddressDetailResp> response) {
                        // The view is updated before the field is set. A null data value is stored
                        // as is, which makes signJob leave out addressId.
                        view.setAdress2View(response.getData());
                        addressDetail = response.getData();
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }

}
