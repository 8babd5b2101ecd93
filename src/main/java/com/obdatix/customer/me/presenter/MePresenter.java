/*
 * Drives the user-center screen: loads the signed-in user's profile, a second block of user info
 * with integral tasks, daily tasks, credit score, reward flag and a reading jump URL, and passes
 * each result to the view. task() is the entry point. It fetches the profile unless a broadcast
 * asked to skip it, and it starts the other-info and jump-URL requests when no other-info request
 * is running. The fields user and otherInfoLoaded are filled by those responses, and most goto
 * methods do nothing until the matching one is set. Broadcast receivers registered in
 * initBroadcast call task() again or reload the avatar, so initBroadcast and unregisterReceiver
 * are expected to be called as a pair around the view's lifetime.
 */
package com.obdatix.customer.me.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.web.BaseWebRouter;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.ImageUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.UserCenterContract;
import com.obdatix.customer.me.entity.CreditUserResp;
import com.obdatix.customer.me.entity.RewardShowEntity;
import com.obdatix.customer.me.entity.TaskEntity;
import com.obdatix.customer.me.entity.UserEntity;
import com.obdatix.customer.me.entity.YunReadEntity;
import com.obdatix.customer.me.entity.ZhiMaResp;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.customer.me.service.response.TaskCenterResponse;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.disciplehttp.transformer.DiscipleTransformer;
import com.obdatix.common.util.ApiConfig;
import com.obdatix.common.event.LoginInvalidEvent;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.mobile.config.ConfigCenter;
import com.quanovan.qeventbus.EventBusLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

/**
 * Holds the state shared by the request callbacks: the last profile, the cached jump URL and three
 * flags. All callbacks write these fields directly from their observers.
 */
public class MePresenter extends BasePresenter<UserCenterContract.View2> implements UserCenterContract.Presenter {

    /**
     * Created once in the constructor and reused for every request in this class.
     */
    private ApiService api;
    /**
     * Request code for the credit screen launched by gotoCreditMain, so the host can match it in
     * its activity result.
     */
    public static final int CREDIT_REQUEST_CODE = 111;

    /**
     * Both receivers stay null until initBroadcast creates and registers them.
     */
    private AvatarReceiver avatarReceiver;
    private UpdateReceiver updateReceiver;

    /**
     * Copied from the "refreshNum" broadcast extra. While true, task() skips the profile request
     * and only hides progress.
     */
    private boolean needRefresh;
    /**
     * Starts true so the first task() call loads other info.
     */
    private boolean needOtherInfo = true;
    /**
     * Set on the first successful other-info response and never reset here. It gates
     * gotoHealthCert and gotoQingDou.
     */
    private boolean otherInfoLoaded = false;

    /**
     * Filled by getYunReadJumpUrl. gotoYunRead opens it directly when it holds a non-empty
     * jumpUrl.
     */
    private YunReadEntity yunReadEntity;

    /**
     * The last profile from requestUserInfo. It is null until the first success and gates the
     * resume, collect, balance and reading navigation.
     */
    private UserEntity user;

    public MePresenter(UserCenterContract.View2 view) {
        super(view);
        api = HttpServiceFactory.create(ApiService.class);
    }

    @Override
    public void task() {
        // An empty token means no session. The screen is switched to the logged-out placeholders
        // without any network call.
        if (!TextUtils.isEmpty(DBUtil.getToken(view.getViewActivity()))) {
            // When a broadcast set needRefresh, the profile is not fetched again, but the progress
            // indicator is still dismissed.
            if (!needRefresh) {
                requestUserInfo();

            } else {
                view.hideProgress();
            }

            // needOtherInfo is cleared before the request and set back to true only in that
            // request's onNext, onError or onComplete. Repeated task() calls therefore cannot start
            // a second other-info request while one is still running.
            if (needOtherInfo) {
                needOtherInfo = false;
                loadOtherUserInfo();
                // The jump URL is prefetched with isLanuch false, so it neither shows progress nor
                // navigates.
                getYunReadJumpUrl(false);
            } else {
                view.hideProgress();
            }
        } else {
            view.hideProgress();
            showLoggedOutState();
        }
    }

    /**
     * Reloads tasks and other info but not the profile. Unlike task(), it does not check or clear
     * needOtherInfo before loading.
     */
    @Override
    public void refresh() {
        loadTasks();
        loadOtherUserInfo();
    }

    /**
     * The null checks let repeated calls register each receiver only once.
     */
    @Override
    public void initBroadcast() {
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("UPDATE_ME_FRAGMENT_DATA");
            view.getViewActivity().registerReceiver(updateReceiver, intentFilter);
        }
        if (avatarReceiver == null) {
            avatarReceiver = new AvatarReceiver();
            IntentFilter headIntentFilter = new IntentFilter();
            headIntentFilter.addAction("REFRASH_HEADER_IMAGE");
            view.getViewActivity().registerReceiver(avatarReceiver, headIntentFilter);
        }
    }

    /**
     * Any exception from either call is logged and swallowed. If the first unregister throws, the
     * second is not attempted.
     */
    @Override
    public void unregisterReceiver() {
        try {
            view.getViewActivity().unregisterReceiver(updateReceiver);
            view.getViewActivity().unregisterReceiver(avatarReceiver);
        } catch (Exception e) {
            Log.e("reciver", "unrigister");
        }
    }

    /**
     * Passes the whole profile as a Serializable under "userbean". That includes the trailing
     * empty PhotoBean appended in requestUserInfo.
     */
    @Override
    public void gotoEditResume() {
        if (user != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("userbean", user);
            RouteBuilder.newInstance("/me/resume_step_one")
                    .withBundle(bundle)
                    .navigation(view.getViewActivity());
        }
    }

    /**
     * The saved health certificate string is added only when non-empty. Otherwise the screen opens
     * with an empty bundle.
     */
    @Override
    public void gotoHealthCert() {
        if (otherInfoLoaded) {
            Bundle bundle = new Bundle();
            String healthCertStr = SPUtil.getHealthCertificete(view.getViewActivity());

            if (!StringUtil.isEmpty(healthCertStr)) {
                bundle.putString("healthCertificate", healthCertStr);
            }

            RouteBuilder.newInstance("/me/health_cert")
                    .withBundle(bundle)
                    .navigation(view.getViewActivity());

        }
    }

    /**
     * Opens the bean shop only after other info has loaded once.
     */
    @Override
    public void gotoQingDou() {
        if (otherInfoLoaded) {
            RouteBuilder.newInstance("/greenbeanshop/home")
                    .navigation(view.getViewActivity());
        }
    }

    @Override
    public void gotoCollect() {
        if (user != null) {
            RouteBuilder.newInstance("/jobs/collect")
                    .navigation(view.getViewActivity());
        }
    }

    /**
     * The URL is the configured "QTBao" value, with ApiConfig.qtbaoUrl as the default, plus the
     * raw token appended. It is started for result with request code 500.
     */
    @Override
    public void gotoAccountBalance() {
        //青团宝
        if (user != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "青团宝");
            bundle.putBoolean("visible", true);
            String prdUrl = ConfigCenter.getValue("QTBao", ApiConfig.qtbaoUrl) + DBUtil.getToken(view.getViewActivity());
            bundle.putString("prdUrl", prdUrl);
            bundle.putString("from", "homeme_qtbao");
            RouteBuilder.newInstance("/common/qtuanbao")
                    .withBundle(bundle)
                    .navigation((Activity) view.getViewActivity(), 500);
        }
    }

    /**
     * isLanuch true means a user-triggered load: progress shows on subscribe and a usable URL
     * navigates at once. Progress is hidden on error through doOnError and on success in
     * onComplete.
     */
    @Override
    public void getYunReadJumpUrl(final boolean isLanuch) {
        api.getYunReadJumUrl()
                .compose(new DefaultTransformer<BaseResponse<YunReadEntity>>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    if (isLanuch)
                        view.showProgress();
                })
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new BaseObserver<BaseResponse<YunReadEntity>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<YunReadEntity> entity) {
                        if (entity != null) {
                            yunReadEntity = entity.getData();
                            // If a launched fetch returns an empty jumpUrl, nothing opens, so
                            // gotoYunRead and this method cannot call each other again. A
                            // non-empty URL is cached first, so gotoYunRead takes its direct
                            // branch.
                            if (isLanuch && yunReadEntity != null && !TextUtils.isEmpty(yunReadEntity.jumpUrl)) {
                                gotoYunRead();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }

    /**
     * Does nothing until the profile is loaded. With a cached URL it records the jump and then
     * opens the web page. Otherwise it fetches the URL with isLanuch true, and onNext calls back
     * here once the URL arrives.
     */
    @Override
    public void gotoYunRead() {
        if (user != null) {
            if (yunReadEntity != null && !TextUtils.isEmpty(yunReadEntity.jumpUrl)) {
                uploadJumpRecord(yunReadEntity.jumpUrl);
                BaseWebRouter.routeToBaseWebActivity((Activity) view.getViewActivity(), yunReadEntity.jumpUrl);
            } else {
                getYunReadJumpUrl(true);
            }
        }

    }

    /**
     * Opens the given URL as is, with no login or profile check.
     */
    @Override
    public void gotoCommander(String jumpUrl) {
        BaseWebRouter.routeToBaseWebActivity((Activity) view.getViewActivity(), jumpUrl);
    }

    /**
     * Reports an opened jump URL. The response body is ignored and errors go to BaseObserver's
     * default handling.
     */
    private void uploadJumpRecord(String jumpUrl) {

        Map<String, String> param = new HashMap<>();
        param.put("jumpUrl", jumpUrl);

        api.upLoadReadJumRecord(param)
                .compose(new DefaultTransformer<BaseResponse>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * The transformer treats status 4004 as an invalid login and posts LoginInvalidEvent, and
     * treats any non-null status other than 4000 as an error. Progress shows only on the first
     * load, while user is null. A response with null data is filtered out, so onNext is skipped
     * but onComplete still hides progress.
     */
    @Override
    public void requestUserInfo() {
        api.getUserInfo()
                .compose(new DiscipleTransformer<Response<BaseResponse<UserEntity>>, BaseResponse<UserEntity>>(view.getViewActivity()) {
                    @Override
                    public boolean isLoginInvalid(Integer status, String msg, Boolean popBox) {
                        return status == 4004;
                    }

                    @Override
                    public void loginInvalid() {
                        EventBusLocator.getEventBus().post(new LoginInvalidEvent());
                    }

                    @Override
                    public boolean isErrorResponse(Integer status, String msg, Boolean popBox) {
                        return status != null && status != 4000;
                    }
                })
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    if (user == null)
                        view.showProgress();
                })
                .filter(baseResponse -> baseResponse != null && baseResponse.getData() != null)
                .map(BaseResponse::getData)
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<UserEntity>(view.getViewActivity()) {
                    @Override
                    public void onNext(UserEntity user) {
                        // The parameter shadows the field, so the field is written through
                        // MePresenter.this.
                        MePresenter.this.user = user;
                        //保存用户芝麻分
                        SPUtil.setzmScore(view.getViewActivity(), user.getZmScore());

                        // The image list is made non-null, then one empty PhotoBean is appended
                        // after the received images. Views reading userImages therefore always see
                        // that blank entry last.
                        if (CollectionUtil.isEmpty(user.getUserImages())) {
                            user.setUserImages(new ArrayList<>());
                        }
                        user.getUserImages().add(new PhotoBean());
                        // The head image is saved only when non-empty, so an earlier saved URL
                        // survives. loadCachedAvatar below reads the saved value, so this save has
                        // to come before that call.
                        if (!StringUtil.isEmpty(user.getHeadImg())) {
                            SPUtil.setHeadImg(view.getViewActivity(), user.getHeadImg());
                        }
                        DBUtil.setName(view.getViewActivity(), user.getName());
                        DBUtil.setSchoolId(view.getViewActivity(), user.getSchoolId());
                        DBUtil.setSchoolName(view.getViewActivity(), user.getSchoolName());
                        // A null sex is stored as an empty string, otherwise as its key.
                        SPUtil.setSex(view.getViewActivity(), user.getSex() != null ? user.getSex().key : "");
                        SPUtil.setAuthStatus(view.getViewActivity(), user.getAuthenticateStatus());
                        SPUtil.setPerfectResume(view.getViewActivity(), user.isPerfectResume());
                        view.showUserInfo(user);
                        loadCachedAvatar();

                        // The credit score is requested only after a profile arrives successfully.
                        loadCreditScore();
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        super.onBusinessError(e);
                        // After the default error handling, codes 4004 and 4007 also reset the
                        // screen to the logged-out placeholders.
                        if (4004 == e.getCode()
                                || 4007 == e.getCode()) {
                            showLoggedOutState();
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
        // Runs on every call, right after subscribing and regardless of how the profile request
        // ends.
        loadTasks();
    }


    /**
     * Sends an empty parameter map. Missing data is shown as a score of -1.
     */
    private void loadCreditScore() {
        HashMap<String, String> map = new HashMap<String, String>();

        api.getCreditUser(map).compose(new DefaultTransformer<BaseResponse<CreditUserResp>>(view.getViewActivity()))
                .compose(this.view.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<CreditUserResp>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<CreditUserResp> creditUserRespBaseResponse) {
                        if (creditUserRespBaseResponse != null && creditUserRespBaseResponse.getData() != null) {
                            view.showUserCredit(creditUserRespBaseResponse.getData().getCreditScore());
                        } else {
                            view.showUserCredit(-1);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadOtherUserInfo() {
        // When LoginUtil reports a logout, no request is made and neither flag is changed.
        if (!LoginUtil.isLogout(view.getViewActivity())) {
            api.getOtherUserInfo()
                    .compose(new DiscipleTransformer<Response<BaseResponse<UserEntity>>, BaseResponse<UserEntity>>(view.getViewActivity()) {
                        @Override
                        public boolean isLoginInvalid(Integer status, String msg, Boolean popBox) {
                            return status == 4004;
                        }

                        @Override
                        public void loginInvalid() {
                            EventBusLocator.getEventBus().post(new LoginInvalidEvent());
                        }

                        @Override
                        public boolean isErrorResponse(Integer status, String msg, Boolean popBox) {
                            return status != null && status != 4000;
                        }
                    })
                    .compose(view.bindToLifecycle())
                    .filter(baseResponse -> baseResponse != null && baseResponse.getData() != null)
                    .map(BaseResponse::getData)
                    .subscribe(new BaseObserver<UserEntity>(view.getViewActivity()) {
                        @Override
                        public void onNext(UserEntity user) {
                            // If the observer no longer has a context, nothing is updated;
                            // onComplete still sets needOtherInfo back.
                            if (getContext() == null)
                                return;

                            // Marks other info as loaded, which unlocks the health-cert and
                            // bean-shop navigation, then renders the integral tasks and saves the
                            // bind source.
                            otherInfoLoaded = true;
                            needOtherInfo = true;
                            showIntegralTasks(user);
                            view.showOtherInfo(user);
                            SPUtil.setBindAccountInfo(view.getViewActivity(), user.getMidSource());//设置绑定状态
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Resetting the flag before the default handling lets the next task()
                            // call retry.
                            needOtherInfo = true;
                            super.onError(e);
                        }

                        @Override
                        public void onComplete() {
                            needOtherInfo = true;
                        }
                    });
        }
    }

    /**
     * Reads three extras: "loginSuccess" shows progress, "refreshNum" sets needRefresh, and
     * "refreshUserInfo" fetches the profile now. With refreshNum false and refreshUserInfo true,
     * the profile is requested twice: once here and once inside task(). With both true, it is
     * requested only here.
     */
    class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                boolean loginsuccess = bundle.getBoolean("loginSuccess");
                if (loginsuccess) {
                    view.showProgress();
                }

                needRefresh = bundle.getBoolean("refreshNum");
                if (bundle.getBoolean("refreshUserInfo", false)) {
                    requestUserInfo();
                }
            } else {
                // A broadcast without extras clears needRefresh, so the following task() fetches
                // the profile.
                needRefresh = false;
            }
            // Runs for every broadcast, with or without extras.
            task();

        }
    }

    /**
     * Re-reads the saved head image URL and shows it, preferring a cached local copy.
     */
    class AvatarReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadCachedAvatar();
        }
    }

    @Override
    public void requestRewardShow() {

        HashMap<String, String> map = new HashMap<String, String>();

        // Sends an empty map and hands only the data part of the response to the observer.
        api.rewardShow(map).compose(new DefaultTransformer<BaseResponse<RewardShowEntity>>(view.getViewActivity()))
                .compose(this.view.bindToLifecycle())
                .map(rewardShowEntityBaseResponse -> rewardShowEntityBaseResponse.getData())
                .subscribe(new BaseObserver<RewardShowEntity>(view.getViewActivity()) {
                    @Override
                    public void onNext(RewardShowEntity rewardShowEntity) {
                        Log.i("", "");
                        view.showRewardBean(rewardShowEntity.hasBean);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Started for result with CREDIT_REQUEST_CODE. getCreditScore can then reload the score after
     * returning.
     */
    @Override
    public void gotoCreditMain() {
        RouteBuilder.newInstance("/me/credit/main")
                .navigation((Activity) view.getViewActivity(), CREDIT_REQUEST_CODE);
    }

    @Override
    public void getCreditScore() {
        loadCreditScore();
    }

    /**
     * Sends userType "1". Progress shows on subscribe and is hidden on error or completion. A
     * response without data shows a short toast instead of calling the view.
     */
    @Override
    public void queryZhiMaAuth() {
        Map<String,String> map = new HashMap<>();
        map.put("userType","1");
        api.queryZhiMa(map)
                .compose(new DefaultTransformer<BaseResponse<ZhiMaResp>>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .doOnSubscribe(disposable -> view.showProgress())
                .doOnError(throwable -> view.hideProgress())
                .subscribe(new ToastObserver<BaseResponse<ZhiMaResp>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ZhiMaResp> zhiMaRespBaseResponse) {
                        if (zhiMaRespBaseResponse.getData() != null) {
                            view.showZhiMa(zhiMaRespBaseResponse.getData());
                        } else {
                            ToastUtil.showShortStr("查询失败");
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                    }
                });
    }

    /**
     * The filter drops responses with null data or a null or empty everyDayTask list. showTasks is
     * therefore only called with a non-empty list, and an empty result leaves the view as it was.
     */
    private void loadTasks() {
        api.requestTasks()
                .compose(new DefaultTransformer<BaseResponse<TaskCenterResponse>>(view.getViewActivity()))
                .compose(view.bindToLifecycle())
                .filter(baseResponse -> baseResponse != null && baseResponse.getData() != null &&
                        baseResponse.getData().everyDayTask != null && baseResponse.getData().everyDayTask.size() > 0)
                .map(taskResponse -> taskResponse.getData().everyDayTask)
                .subscribe(new BaseObserver<List<TaskEntity>>(view.getViewActivity()) {
                    @Override
                    public void onNext(List<TaskEntity> entity) {
                        view.showTasks(entity);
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

    private void loadCachedAvatar() {
        String headImageUrl = SPUtil.getHeadImage(view.getViewActivity());
        Uri avatar;
        if (!StringUtil.isEmpty(headImageUrl)) {
            if (hasCachedAvatar(headImageUrl)) {
                String path = "file://" + getCacheDirPath() + "/" + extractFileName(headImageUrl);
                // The file is decoded only to check that it is readable. The bitmap itself is not
                // passed to the view.
                Bitmap bitmap = ImageUtil.getBitMap(getCacheDirPath() + "/" + extractFileName(headImageUrl));
                if (bitmap != null) {
                    avatar = Uri.parse(path);
                    view.showAvatar(avatar);
                } else {
                    avatar = Uri.parse(headImageUrl);
                    view.showAvatar(avatar);
                }
            } else {
                avatar = Uri.parse(headImageUrl);
                view.showAvatar(avatar);
            }

        }
    }


    private void showLoggedOutState() {
        view.showAvatar(Uri.parse("res://com.obdatix.customer/" + R.drawable.resume_default_head));
        view.showUnLogin(view.getViewActivity().getString(R.string.me_click_to_login), "0", "0");
    }

    /**
     * Routes each integral task by its sign: "13" sets the health-cert label, "11" the resume
     * texts, "000" the reading entry and "001" the commander entry. "12" and any unlisted sign are
     * ignored.
     */
    private void showIntegralTasks(UserEntity user) {
        if (!CollectionUtil.isEmpty(user.getIntegralTask())) {


            UserEntity.IntTask intTask;
            for (int i = 0; i < user.getIntegralTask().size(); i++) {
                // The list is read by index and each element is cast to IntTask.
                intTask = (UserEntity.IntTask) user.getIntegralTask().get(i);

                switch (intTask.getTaskSign()) {
                    case "12":
                        break;
                    case "13":
                        // A finish value of 1 shows the done text. Anything else shows the task's
                        // score, or a non-null fallback string.
                        if (intTask.getFinish() == 1) {
                            view.showHealthCert(view.getViewActivity().getString(R.string.me_done));
                        } else {
                            view.showHealthCert(StringUtil.getNonNUllString(intTask.getScore()));
                        }
                        break;
                    case "11":
                        if (intTask.getFinish() == 1) {
                            view.showMyResume(view.getViewActivity().getString(R.string.me_resume_tip_done), view.getViewActivity().getString(R.string.me_btn_resume_done));
                        } else {
                            view.showMyResume(view.getViewActivity().getString(R.string.me_resume_tip_undone), view.getViewActivity().getString(R.string.me_btn_resume_undone));
                        }
                        break;
                    case "000":
                        view.showYunRead(intTask);
                        break;
                    case "001":
                        view.showCommander(intTask);
                        break;
                }

            }//end for


        }
    }

    /**
     * Builds the same path that loadCachedAvatar reads. When no file name is extracted, the path
     * ends in "/" and names the cache directory itself.
     */
    private boolean hasCachedAvatar(String headImageUrl) {
        String fileName = extractFileName(headImageUrl);
        String cachePath = getCacheDirPath();
        File avatar = new File(cachePath + "/" + fileName);
        return avatar.exists();
    }

    private String extractFileName(String headImageUrl) {
        Pattern p = Pattern.compile("(?<=/)\\w+?.jpg");
        Matcher m = p.matcher(headImageUrl);
        if (m.find()) {
            return m.group();
        }
        return "";
    }


    /**
     * Uses the external cache when external storage is mounted, otherwise the internal cache. If
     * getExternalCacheDir returns null, the exception is caught and "" is returned, so callers
     * build paths such as "/a1b2.jpg".
     */
    private String getCacheDirPath() {
        String path = "";
        try {
            path = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    ? view.getViewActivity().getExternalCacheDir().getAbsolutePath()
                    : view.getViewActivity().getCacheDir().getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

}
