/*
 * Collects a phone number for login and opens the code screen. It holds the headimg, mid and
 * midsource values passed in at launch and forwards them unchanged with the number, marking the
 * launch with from set to 1 so SmsCodePresenter takes its binding path.
 */
package com.obdatix.customer.me.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.obdatix.common.util.ActivityUtil;
import com.obdatix.common.util.PhoneUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.SmsCodeContract;
import com.obdatix.customer.me.service.ApiService;
import com.obdatix.customer.me.ui.LoginCodeActivity;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.lib.base.mvp.AbsPresenter;

/**
 * 手机号登录
 */
public class PhoneLoginPresenter extends AbsPresenter<SmsCodeContract.View> implements SmsCodeContract.Presenter {
    private static final String HEADIMG_KEY = "headimg";
    private static final String MID_KEY = "mid";
    private static final String MIDSOURCE_KEY = "midsource";
    private ApiService service = HttpServiceFactory.create(ApiService.class);

    /**
     * Launch values kept only to forward them; mid must be present or task closes the screen.
     */
    private String headImg;
    private String mid;
    private String midSource;

    public PhoneLoginPresenter(SmsCodeContract.View view, Bundle bundle) {
        super(view);
        if (bundle != null) {
            headImg = bundle.getString(HEADIMG_KEY, "");
            mid = bundle.getString(MID_KEY);
            midSource = bundle.getString(MIDSOURCE_KEY);
        }
    }

    @Override
    public void task() {
        // A null mid means the screen was launched without its extras, so it shows an error and
        // closes; otherwise a statistics event is recorded.
        if (service != null && mid != null) {
            StatisticsUtil.simpleStatisticsAction(view.getViewActivity(), "P0500009");
        } else {
            ToastUtil.showShortStr(R.string.me_extras_error);
            ((Activity) view.getViewActivity()).finish();
        }
    }

    @Override
    public void getSmsCode(String phone) {
        // An invalid number only shows a hint; no screen is started.
        if (!PhoneUtil.checkMobileNumber(phone)) {
            ToastUtil.showShortStr(R.string.me_login_phone_hint);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            // from 1 selects the mid binding flow on the next screen, where 0 would select fast
            // login.
            bundle.putInt("from", 1);
            bundle.putString(HEADIMG_KEY, headImg);
            bundle.putString(MID_KEY, mid);
            bundle.putString(MIDSOURCE_KEY, midSource);
            ActivityUtil.startActivityForResult(view.getViewActivity(), LoginCodeActivity.class, bundle, 1);
        }
    }
}
