/*
 * Collects a mobile number, an SMS code and a name, and hands them to QuickSignPresenter, whose
 * results come back through the view methods here. Asking for a code disables the code button;
 * once countDownResult starts a 60-second timer, the button shows the seconds left until
 * finishCountDown restores it. Typing the sixth code character asks the presenter for the user
 * behind the number, so showUserInf can fill in the name. A successful sign-up stores the returned
 * token and replaces this page with the sign-up detail page.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.QuickSignContract;
import com.obdatix.customer.jobs.job.entity.QuickSignBean;
import com.obdatix.customer.jobs.job.presenter.QuickSignPresenter;
import com.obdatix.customer.me.entity.UserMode;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;

/**
 * Signing up for a job without an account (/jobs/quick_sign; extra partJobId): the mobile and
 * the code sent to it sign the user in (a new user is created) and sign up in one step. Once the
 * code is typed, the name of a known user is filled in.
 */
@Route(path = "/jobs/quick_sign")
public class QuickSignActivity extends AbsBackActivity<QuickSignContract.QuickSignPresenter>
        implements QuickSignContract.QuickSignView {

    /**
     * The user lookup in afterTextChanged fires only at this exact length, so a code edited away
     * from six characters and back asks again.
     */
    private static final int CODE_LENGTH = 6;

    private long partJobId;
    private EditText mobileEdit, codeEdit, nameEdit;
    private RadioGroup sexGroup;
    private TextView codeButton;
    private CountDownTimer countDown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quick_sign;
    }

    @Override
    protected void initView() {
        setTitle("快速报名");
        // 0 is both the default and the rejected value, so a missing extra closes the page before
        // any view is bound.
        partJobId = RouteParamParser.parse(getIntent().getExtras(), "partJobId", 0L);
        if (partJobId == 0) {
            ToastUtil.showShortStr(getString(R.string.extras_error));
            finish();
            return;
        }
        mobileEdit = findViewById(R.id.et_mobile);
        codeEdit = findViewById(R.id.et_code);
        nameEdit = findViewById(R.id.et_name);
        sexGroup = findViewById(R.id.rg_sex);
        codeButton = findViewById(R.id.tv_get_code);
        // Created after the views are found and before the listeners are set, since every listener
        // below calls presenter.
        new QuickSignPresenter(this);
        codeButton.setOnClickListener(v -> {
            String mobile = mobileEdit.getText().toString().trim();
            // Accepts 11 digits starting with 1, such as 13800000000; submit applies the same
            // check.
            if (!mobile.matches("1\\d{10}")) {
                ToastUtil.showShortStr("请输入正确的手机号码");
                return;
            }
            // Disabled before the request so that repeated taps send only one request; only
            // finishCountDown enables it again.
            codeButton.setEnabled(false);
            presenter.getVerifyCode(mobile, "OTHER");
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == CODE_LENGTH) {
                    // The mobile number is read as it stands, without the format check, at the
                    // moment the sixth character arrives.
                    presenter.getUserInfo(mobileEdit.getText().toString().trim(), s.toString());
                }
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String mobile = mobileEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();
        if (!mobile.matches("1\\d{10}")) {
            ToastUtil.showShortStr("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortStr("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortStr("请输入姓名");
            return;
        }
        // Any state other than the female button checked, including none checked, sends "1".
        String sex = sexGroup.getCheckedRadioButtonId() == R.id.rb_female ? "2" : "1";
        presenter.quicklySign(mobile, code, name, String.valueOf(partJobId), "", sex, "4");
    }

    @Override
    public void countDownResult() {
        countDown = new CountDownTimer(60_000L, 1_000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 42,700 ms left shows 42.
                codeButton.setText(getString(R.string.quick_sign_code_wait, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                finishCountDown();
            }
        }.start();
    }

    @Override
    public void finishCountDown() {
        // Also reached from onFinish, when the timer has already stopped; the null check covers a
        // call made before any countdown started.
        if (countDown != null) {
            countDown.cancel();
        }
        codeButton.setEnabled(true);
        codeButton.setText("获取验证码");
    }

    @Override
    public void showQuickResult(BaseResponse<QuickSignBean> response) {
        // Only an explicit true success with data counts; a null flag or null data shows the
        // server message instead.
        if (response.getSuccess() == null || !response.getSuccess() || response.getData() == null) {
            ToastUtil.showShortStr(response.getMsg());
            return;
        }
        QuickSignBean bean = response.getData();
        DBUtil.setToken(this, bean.getToken());
        ToastUtil.showShortStr("报名成功");
        RouteBuilder.newInstance("/jobs/sign_detail").withLong("partJobApplyId", bean.getPartJobApplyId()).navigation(this);
        finish();
    }

    @Override
    public void showUserInf(UserMode userMode) {
        // Fills the name only while the field is empty, so a name the user has already typed is
        // never overwritten.
        if (userMode != null && !TextUtils.isEmpty(userMode.name) && TextUtils.isEmpty(nameEdit.getText())) {
            nameEdit.setText(userMode.name);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so they no longer update the button after the activity is gone.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
