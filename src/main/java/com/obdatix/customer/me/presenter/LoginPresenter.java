/*
 * Handles the login screen's entry paths: passing a phone number on to the SMS-code screen,
 * one-click login with a mobile token, and QQ or WeChat sign-in through UMShareAPI. Third-party
 * sign-in runs in two nested callbacks. The first authorises, and the second fetches profile data
 * whose uid and icon URL are stored in fields, along with a source tag, for loginByMid to post. A
 * successful login sets RESULT_OK on the view's activity and hands the returned user to
 * LoginHelper.GetLoginUserInfo. task() must run before any third-party call or onActivityResult,
 * because it creates the share API instance they use.
 */
package com.obdatix.customer.me.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ActivityUtil;
import com.obdatix.common.util.PhoneUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.OneClickLoginContract;
import com.obdatix.customer.me.entity.UserMode;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.customer.me.ui.LoginBindPhoneActivity;
import com.obdatix.customer.me.ui.LoginCodeActivity;
import com.obdatix.customer.me.util.LoginHelper;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<OneClickLoginContract.View> implements OneClickLoginContract.Presenter{

	/**
	 * Created once in the constructor and used by loginByMid; requestOneClickLogin builds its own
	 * instance through the factory instead.
	 */
	private ApiService apiService;
	/**
	 * Null until task() runs; thirdQQ, thirdWeChat and onActivityResult all dereference it, so
	 * task() has to be called first.
	 */
	private UMShareAPI shareApi;
	private String mid; // QQ/微信 用户id
	private String midSource; //QQ/微信登录的类型 区分是QQ还是微信 QQ:QQ WEIXIN：WECHAT
	private String headImg; // QQ/微信头像


	public LoginPresenter(OneClickLoginContract.View view) {
		super(view);
		apiService = HttpServiceFactory.create(ApiService.class);
	}

	@Override
	public void task() {
		shareApi = UMShareAPI.get(mView.getViewActivity());
	}

	@Override
	public void getSms(String phone) {
		// An invalid number stops here with a hint toast, so no statistics event is logged and no
		// screen opens.
		if (!PhoneUtil.checkMobileNumber(phone)) {
			ToastUtil.showShortStr(R.string.me_login_phone_hint);
			return;
		}
		StatisticsUtil.simpleStatisticsAction(mView.getViewActivity(), "C0500005");
		// The code screen receives the number and a from value of 0, and is started with request
		// code 1 so its result comes back to the calling activity.
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		bundle.putInt("from", 0);
        ActivityUtil.startActivityForResult(mView.getViewActivity(), LoginCodeActivity.class, bundle, 1);
	}


	@Override
	public void thirdQQ() {
		// QQ sign-in, step one: the profile is fetched only after authorisation completes. Auth
		// errors and cancels just show a toast, since no progress has been shown yet.
		shareApi.doOauthVerify((Activity) mView.getViewActivity(), SHARE_MEDIA.QQ, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {
			}

			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				mView.showProgress();
				// For QQ the source tag is the string form of the platform value the callback
				// receives, while WeChat uses the fixed text WECHAT.
				midSource = String.valueOf(share_media); //qq
				shareApi.getPlatformInfo((Activity) mView.getViewActivity(), SHARE_MEDIA.QQ, new UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {
					}

					@Override
					public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
						// Keys are compared case-insensitively; if two keys differ only in case,
						// whichever the map iterates last wins.
						if (map != null) {
							for (String key : map.keySet()) {
								if (key.equalsIgnoreCase("iconurl")) {
									headImg = map.get(key);
								}
								if (key.equalsIgnoreCase("uid")) {
									mid = map.get(key);
								}
							}
							// Login goes ahead only with a non-empty uid, and progress stays
							// visible into loginByMid, which hides it when the request finishes.
							// An empty uid or a null map hides progress and shows the failure
							// toast.
							if(!StringUtil.isEmpty(mid)) {
								StatisticsUtil.simpleStatisticsAction(mView.getViewActivity(), "C0500004");
								loginByMid();
							}else{
								mView.hideProgress();
								ToastUtil.showShortStr(R.string.me_register_login_third_login_fail);
							}
						}else {
							mView.hideProgress();
							ToastUtil.showShortStr(R.string.me_register_login_third_login_fail);
						}
					}

					// Errors and cancels in the profile step happen after progress was shown, so
					// both hide it before showing the failure toast.
					@Override
					public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
						mView.hideProgress();
						ToastUtil.showShortStr(R.string.me_register_login_third_login_fail);
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media, int i) {
						mView.hideProgress();
						ToastUtil.showShortStr(R.string.me_register_login_third_login_fail);
					}
				});
			}

			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
				ToastUtil.showShortStr(R.string.me_register_login_third_auth_wrong);
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {
				ToastUtil.showShortStr(R.string.me_register_login_third_auth_cancel);
			}
		});
	}

	@Override
	public void thirdWeChat() {
		// Same two-step flow as thirdQQ but for WeChat, with its own statistics event and source
		// tag.
		shareApi.doOauthVerify((Activity) mView.getViewActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {
			}

			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				mView.showProgress();
				midSource = "WECHAT"; //微信
				shareApi.getPlatformInfo((Activity) mView.getViewActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {
					}

					@Override
					public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
						if (map != null) {
							for (String key : map.keySet()) {
								if (key.equalsIgnoreCase("iconurl")) {
									headImg = map.get(key);
								}
								if (key.equalsIgnoreCase("uid")) {
									mid = map.get(key);
								}
							}
							if(!StringUtil.isEmpty(mid)) {
								StatisticsUtil.simpleStatisticsAction(mView.getViewActivity(), "C0500003");
								loginByMid();
							}else{
								mView.hideProgress();
								ToastUtil.showShortStr(R.string.me_register_login_third_login_fail);
							}
						}else {
							mView.hideProgress();
							ToastUtil.showShortStr(R.string.me_register_login_third_login_fail);
						}
					}

					@Override
					public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
						mView.hideProgress();
						ToastUtil.showShortStr(R.string.me_register_login_third_login_fail);
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media, int i) {
						mView.hideProgress();
						ToastUtil.showShortStr(R.string.me_register_login_third_login_fail);
					}
				});
			}

			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
				ToastUtil.showShortStr(R.string.me_register_login_third_auth_wrong);
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {
				ToastUtil.showShortStr(R.string.me_register_login_third_auth_cancel);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes every activity result on to the share API so it can deliver auth results to the
		// listeners above.
		shareApi.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 一键登录
	 */
	@Override
	public void requestOneClickLogin(String mobileToken) {

		// The token is the only form field, sent under the key mobileToken.
		Map<String, String> map = new HashMap<>();
		map.put("mobileToken", mobileToken);

		HttpServiceFactory.create(ApiService.class)
				.oneClickLogin(map)
				.compose(new DefaultTransformer<>(mView.getViewActivity()))
				.compose(mView.bindToLifecycle())
				.doOnSubscribe(disposable -> {
					mView.showProgress();
				})
				.doOnError(throwable -> mView.hideProgress())
				.subscribe(new ToastObserver<BaseResponse<UserMode>>(mView.getViewActivity()) {
					@Override
					public void onNext(BaseResponse<UserMode> response) {
						// Login side effects run only when the response reports success and
						// carries user data; the message toast below is shown in either case.
						if (response.getSuccess() && response.getData() != null) {
							StatisticsUtil.simpleStatisticsAction(mView.getViewActivity(), "C0500002");
							((Activity) mView.getViewActivity()).setResult(Activity.RESULT_OK);
							LoginHelper.GetLoginUserInfo(mView.getViewActivity(), response.getData());
							StatisticsUtil.simpleStatisticsAction(mView.getViewActivity(), "C1100002");
						}
						ToastUtil.showShortStr(response.getMsg());
					}

					@Override
					public void onComplete() {
						// The success path hides progress here, while errors hide it through
						// doOnError above.
						mView.hideProgress();
					}
				});

	}

	//第三方登录
	private void loginByMid() {
		// Uses the uid, source tag and avatar that the platform-info callback left in fields, so
		// this must run only after that callback has set them.
		Map<String, String> map = new HashMap<>();
		map.put("mid", mid);
		map.put("midSource", midSource);
		map.put("headImg", headImg);
		apiService.requestLoginMid(map)
				.compose(new DefaultTransformer<>(mView.getViewActivity()))
				.compose(mView.bindToLifecycle())
				.doOnSubscribe(disposable -> {
					mView.showProgress();
				})
				.map(BaseResponse::getData)
				.doOnError(throwable -> mView.hideProgress())
				.subscribe(new ToastObserver<UserMode>(mView.getViewActivity()) {
					@Override
					public void onNext(UserMode userModel) {
						// Sets the login type on the user before LoginHelper processes it.
						userModel.loginType = "MID_BIND_ACCOUNT";
						((Activity) mView.getViewActivity()).setResult(Activity.RESULT_OK);
						LoginHelper.GetLoginUserInfo(mView.getViewActivity(), userModel);
					}
					@Override
					public void onBusinessError(BusinessException e) {
						// 4014: 第三方账号未绑定手机号，跳转绑定页
						if (e.getCode() == 4014) {
							// The bind screen gets the same identity under the lowercase keys
							// headimg, mid and midsource, and is started with request code 3. Any
							// other business error falls back to the default handling.
							Bundle bundle = new Bundle();
							bundle.putString("headimg", headImg);
							bundle.putString("mid", mid);
							bundle.putString("midsource", midSource);
                            ActivityUtil.startActivityForResult(mView.getViewActivity(), LoginBindPhoneActivity.class, bundle, 3);
						} else {
							super.onBusinessError(e);
						}
					}

					@Override
					public void onComplete() {
						mView.hideProgress();
					}
				});
	}

}
