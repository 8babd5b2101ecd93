/*
 * Drives the internship detail screen: it reads the practice id from the launch bundle, loads the
 * detail together with its share data and favourite and apply flags, and handles sharing,
 * favouriting and applying. decoBundle runs in the constructor and sets argsInvalid when the id is
 * missing or zero, and isDestroyed reports that flag. getData fills the share fields, favorited,
 * favoriteId and applied, which toShare, doCollect and sign then read, so those calls expect a
 * finished load. Applying takes two steps: sign checks login, any earlier application and the
 * requirement response, then setPracticeApplay submits the application and opens the sign-success
 * route.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.obdatix.common.entity.ShareContentClassifys;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.NetworkUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.ShareUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.PracticeDetailContract;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.PracticeDetailMode;
import com.obdatix.customer.jobs.job.entity.PracticesMode;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.customer.jobs.job.service.PracticeApplyRequirementTransformer;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class PracticeDetailPresenter extends AbsPresenter<PracticeDetailContract.PracticeDetailView> implements PracticeDetailContract.PracticeDetailPresenter {
    /**
     * The share fields are copied from the detail response in getData and stay null until that
     * request succeeds.
     */
    private ShareContentClassifys shareClassifys;
    private String shareUrl;
    private String shareContent;
    private String shareTitle;
    private String shareLogo;
    /**
     * Parsed from the bundle; 0 means the id was missing or invalid.
     */
    private long practiceId;
    /**
     * Set from the server in getData, then flipped by doCollect only after an add or remove
     * request succeeds.
     */
    private boolean favorited;
    /**
     * Filled by sign only when the server answers code 4015 with data, and forwarded by
     * setPracticeApplay to the success page, so it can still be null there.
     */
    private ApplyResponseParam applyResult;
    /**
     * Set by getData and set to true after setPracticeApplay succeeds; while it is true, sign
     * refuses to apply again.
     */
    private boolean applied;//是否投递过简历
    private boolean argsInvalid = false;//参数无效
    /**
     * Empty while not favourited; sent as partJobFavoriteId when a favourite is removed.
     */
    private String favoriteId = "";

    public PracticeDetailPresenter(PracticeDetailContract.PracticeDetailView view, Bundle bundle) {
        super(view);
        decoBundle(bundle);
    }

    @Override
    public void decoBundle(Bundle savedInstanceState) {
        // A null bundle and a zero id are handled the same way: a toast is shown and argsInvalid
        // is set, and practiceId stays 0.
        if (null == savedInstanceState) {
            mView.showToast(mView.getViewActivity().getString(R.string.extras_error));
            argsInvalid = true;
        } else {
            // Falls back to 0 when the key is absent, so the zero check below also catches a
            // missing id.
            practiceId = RouteParamParser.parse(savedInstanceState, "practiceId", 0);
            if (practiceId == 0L) {
                mView.showToast(mView.getViewActivity().getString(R.string.extras_error));
                argsInvalid = true;
            }

        }
    }

    @Override
    public boolean isDestroyed() {
        return argsInvalid;
    }

    @Override
    public void task() {
        // The detail load is asynchronous, so the statistics event below is recorded without
        // waiting for it.
        getData();
        StatisticsUtil.simpleStatisticsInternIdAction(mView.getViewActivity(), "P0350001", practiceId);
    }

    @Override
    public void getData() {
        // Without a network only a toast is shown: no request is made and no loading dialog
        // appears.
        if (!NetworkUtil.isNetWork(mView.getViewActivity())) {
            mView.showToast("请检查您的网络");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("practiceId", String.valueOf(practiceId));
            // The loading dialog opens on subscribe and closes in onComplete on success or in
            // doOnError on failure; map unwraps the response so the observer receives only its
            // data.
            HttpServiceFactory.create(JobService.class).userPracticeView(map)
                    .compose(new DefaultTransformer<>(mView.getViewActivity()))
                    .compose(mView.bindToLifecycle())
                    .doOnSubscribe(disposable -> mView.showLoadingDialog(mView.getViewActivity().getString(R.string.loading_msg)))
                    .map(BaseResponse::getData)
                    .doOnError(throwable -> mView.hideProgress())
                    .subscribe(new ToastObserver<PracticeDetailMode>(mView.getViewActivity()) {
                        @Override
                        public void onNext(PracticeDetailMode data) {
                            { //分享
                                // Cached for toShare.
                                shareClassifys = data.getShareContentClassifys();
                                shareUrl = data.getShareUrl();
                                shareTitle = data.getShareTitle();
                                shareContent = data.getShareContent();
                                shareLogo = data.getShareLogo();
                            }
                            //解析是否收藏，是否报过名以及收藏ID
                            favorited = data.isHasFavorite();
                            applied = data.isHasApply();
                            // favoriteId only means something while favorited; clearing it
                            // otherwise keeps a stale id out of a later removal.
                            if (favorited) {
                                favoriteId = data.getPracticeFavoriteId();
                            } else {
                                favoriteId = "";
                            }
                            // The view receives the id and both flags together with the data, so
                            // it can set its favourite and apply state in one call.
                            mView.setData(data, practiceId, favorited, applied);

                        }

                        @Override
                        public void onComplete() {
                            mView.hideProgress();
                        }
                    });
        }

    }


    @Override
    public void toShare() {
        // Uses the share fields from the last getData; if that load has not finished they are
        // still null.
        StatisticsUtil.simpleStatisticsInternIdAction(mView.getViewActivity(), "C0350001", practiceId);
        ShareUtil.showInternShare((Activity) mView.getViewActivity(), shareLogo, shareTitle, shareContent, shareUrl, shareClassifys, practiceId);
    }

    @Override
    public void doCollect() {
        // Chooses the request from the cached flag: when not favourited it sends favoriteAdd with
        // type PRACTICE and the practice id, otherwise it sends deleteCollection with the stored
        // favoriteId.
        if (!favorited) {
            //收藏
            MobclickAgent.onEvent(mView.getViewActivity(), "014");
            StatisticsUtil.simpleStatisticsInternIdAction(mView.getViewActivity(), "C0350005", practiceId);
            Map<String, String> map = new HashMap<>();
            map.put("type", "PRACTICE");
            map.put("businessId", String.valueOf(practiceId));
            HttpServiceFactory.create(JobService.class).favoriteAdd(map)
                    .compose(new DefaultTransformer<>(mView.getViewActivity()))
                    .compose(mView.bindToLifecycle())
                    .subscribe(new BaseObserver<BaseResponse<String>>(mView.getViewActivity()) {
                        @Override
                        public void onNext(BaseResponse<String> response) {
                            // The toast, the broadcast that asks the me page to refresh its
                            // counts, and the local flag change all happen only after the server
                            // confirms, so a failed request leaves favorited as it was.
                            mView.showToast(response.getMsg());
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("refreshNum", true);
                            BroadcastUtil.sendBroad(mView.getViewActivity(), "UPDATE_ME_FRAGMENT_DATA", bundle);
                            // The response data is the new favourite id, which a later removal
                            // needs.
                            favoriteId = response.getData();
                            mView.setCollection(true);
                            favorited = true;
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        } else {
            //取消收藏
            Map<String, String> map = new HashMap<>();
            // The key name differs from the add request; the id comes from getData or from the
            // last successful add.
            map.put("partJobFavoriteId", favoriteId);
            HttpServiceFactory.create(JobService.class).deleteCollection(map)
                    .compose(new DefaultTransformer<>(mView.getViewActivity()))
                    .compose(mView.bindToLifecycle())
                    .subscribe(new BaseObserver<BaseResponse<Object>>(mView.getViewActivity()) {
                        @Override
                        public void onNext(BaseResponse<Object> response) {
                            mView.showToast(response.getMsg());
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("refreshNum", true);
                            BroadcastUtil.sendBroad(mView.getViewActivity(), "UPDATE_ME_FRAGMENT_DATA", bundle);
                            // favoriteId is left as it is; the next successful add replaces it.
                            mView.setCollection(false);
                            favorited = false;
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }
    }

    @Override
    public void sign() {
        // The checks run in order: a logged-out user is sent to login with request code 101, an
        // application already sent only gets a toast, and otherwise the requirement check is sent.
        if (LoginUtil.isLogout(mView.getViewActivity())) {
            mView.showToast(mView.getViewActivity().getString(R.string.should_login));
            RouteBuilder.newInstance("/me/login").navigation((Activity) mView.getViewActivity(), 101);
        } else if (applied) {
            mView.showToast("该实习您已投递过简历");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("practiceId", String.valueOf(practiceId));

            // PracticeApplyRequirementTransformer is used here instead of DefaultTransformer;
            // onNext checks getSuccess itself and branches on the response code.
            HttpServiceFactory.create(JobService.class).practiceApplyRequirement(map)
                    .compose(new PracticeApplyRequirementTransformer<>(mView.getViewActivity()))
                    .compose(mView.bindToLifecycle())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                        }
                    })
                    .subscribe(new BaseObserver<BaseResponse<String>>(mView.getViewActivity()) {
                        @Override
                        public void onNext(BaseResponse<String> response) {
                            Context mContext = mView.getViewActivity();
                            // Progress is hidden for every response that reaches onNext, whether
                            // or not it succeeded.
                            mView.hideProgress();
                            if (!response.getSuccess()) {
                                // Code 4035 records locally that the resume is not complete and
                                // asks the view to prompt for it.
                                if (response.getCode() == 4035) { // 提示完善简历
                                    SPUtil.setPerfectResume(mContext, false);
                                    mView.showPerfectResumeDialog();
                                } else if (response.getCode() == 4015) {//今日投递次数限制
                                    // Code 4015 sets the stored apply chances to 0. When data is
                                    // present, it is parsed as JSON into ApplyResponseParam, its
                                    // resume and authentication flags are cached in preferences,
                                    // and then the view shows the no-chances state. With null data
                                    // only the chance count changes.
                                    SPUtil.setChance(mContext, 0);
                                    String dataString = response.getData();
                                    if (dataString != null) {
                                        Gson gson = new Gson();
                                        applyResult = gson.fromJson(dataString, ApplyResponseParam.class);
                                        SPUtil.setPerfectResume(mContext, applyResult.isHasRemuse());
                                        SPUtil.setPerfectInternResume(mContext, applyResult.isPracticeRemuse());
                                        if (applyResult.isUserAuthenticate()) {//认证成功
                                            SPUtil.setAuthStatus(mContext, "SUCCESS");
                                        } else {//认证失败
                                            SPUtil.setAuthStatus(mContext, "FAIL");
                                        }
                                        mView.showNoApplyNumber(applyResult);
                                    }
                                } else if (response.getCode() == 4009) {//黑名单
                                    mView.showBlackListAlert(response.getMsg());
                                } else {//其他情况
                                    mView.showToast(response.getMsg());
                                }
                            } else {
                                /*数据收集*/
                                EventTracker.statisticInternalNewEventActionC(practiceId, "108010011002");
                                // A passed check does not apply yet: it only opens the dialog, and
                                // the application itself is submitted by setPracticeApplay.
                                mView.showSuccessDialog();
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // After the base observer's error handling, a generic
                            // connection-failed toast is shown as well.
                            super.onError(e);
                            mView.showToast(mView.getViewActivity().getString(R.string.connect_server_fail_retry));
                        }
                    });
        }
    }

    @Override
    public void setPracticeApplay(Dialog refuseDialog) {
        // Submits the application. The given dialog is dismissed when the server refuses or
        // accepts with data, but it stays open when the server accepts with no data, and in that
        // case the view is told the application failed.
        Map<String, String> map = new HashMap<>();
        map.put("practiceId", String.valueOf(practiceId));

        HttpServiceFactory.create(JobService.class).setPracticeApplay(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<PracticesMode>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<PracticesMode> response) {
                        if (!response.getSuccess()) {
                            mView.showToast(response.getMsg());
                            refuseDialog.dismiss();
                        } else {
                            // The data carries the intern resume completeness and the new apply
                            // id, which the success page receives in the bundle.
                            PracticesMode mode = response.getData();
                            if (mode != null) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isIntern", true);//是否实习
                                bundle.putInt("resumePercent", mode.getPracticeResumePerfect());//完整度
                                bundle.putLong("partJobApplyId", mode.getPracticeApplyId());
                                // The reminder text is added only when the user has no resume.
                                if (!mode.isHasRemuse()) {
                                    bundle.putString("remindAddResume", mode.getRemindAddResume());
                                }
                                refuseDialog.dismiss();
                                // applyResult is null here unless sign earlier received a 4015
                                // response with data.
                                bundle.putSerializable("hotWorkSign", applyResult);
                                RouteBuilder.newInstance("/jobs/sign_success").withBundle(bundle).navigation(mView.getViewActivity());
                                // Marks the practice as applied, so a later sign is refused
                                // locally without another request.
                                applied = true;
                                mView.onPracticeApplay(true);
                            } else {
                                mView.onPracticeApplay(false);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public long getPracticeId() {
        return practiceId;
    }

    @Override
    public boolean hasFavorite() {
        return favorited;
    }
}
