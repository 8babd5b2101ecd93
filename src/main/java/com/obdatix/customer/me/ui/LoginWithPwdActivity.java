/*
 * Shows a phone-and-password login screen and hands the entered values to a presenter. initView
 * creates the presenter, binds the views and attaches two text watchers, which keep the login
 * button enabled only while both fields hold text and show the clear icon while the phone field is
 * non-empty. One onClick handles three taps: clearing the phone field, toggling password
 * visibility, and calling presenter.login. The options menu adds an entry that opens the
 * forgot-password screen.
 */
package com.obdatix.customer.me.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.ClipboardUtil;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.LoginContract;
import com.obdatix.customer.me.presenter.PasswordLoginPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

@Route(path = "/me/login_with_pwd", name = "密码登录")
public class LoginWithPwdActivity extends AbsBackActivity<LoginContract.Presenter> implements View.OnClickListener, LoginContract.View2 {
    private EditText phoneEdit;
    private EditText pwdEdit;
    private Button loginButton;
    private ImageView phoneClearView;
    private ImageView pwdEyeView;
    private LinearLayout rootLayout;
    private int topOffsetPx;
    private int statusBarHeight;
    private boolean pwdVisible;
    private int inputState;

    @Override
    protected int getLayoutId() {
        return R.layout.me_login_with_password;
    }

    @Override
    protected void initView() {
        // The new presenter is not assigned here. onClick later reads the inherited presenter
        // field.
        new PasswordLoginPresenter(this);
        setTitle(R.string.me_login_with_pwd_title);
        setBackOption(false);
        statusBarHeight = DensityUtil.getStatusBarHeight(this);
        topOffsetPx = DensityUtil.dp2px(this, 160);
        rootLayout = findViewById(R.id.rootView);
        phoneEdit = findViewById(R.id.etLoginPhone);
        pwdEdit = findViewById(R.id.etLoginPsw);
        phoneClearView = findViewById(R.id.ivLoginPhoneDel);
        pwdEyeView = findViewById(R.id.ivLoginPwdEye);
        loginButton = findViewById(R.id.btnLogin);

        phoneClearView.setOnClickListener(this);
        pwdEyeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);


        // Joins the login tip and the protocol text into one string for the agreement TextView.
        ClipboardUtil.setAgreementText(LoginWithPwdActivity.this, (TextView) findViewById(R.id.tvSignProtocol), getResources().getString(R.string.me_login_tip) + getResources().getString(R.string.sign_protocol), 10);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();

                // Shows the clear icon only while the phone field holds at least one character.
                if (content.length() > 0) {
                    phoneClearView.setVisibility(View.VISIBLE);
                }else {
                    phoneClearView.setVisibility(View.GONE);
                }

                // Each watcher fires only for its own field, so both watchers test both fields.
                // For example, phone "138" with an empty password leaves the button disabled.
                if (!TextUtils.isEmpty(pwdEdit.getText()) && !TextUtils.isEmpty(content)) {
                    enableLogin();
                }else {
                    disableLogin();
                }
            }
        });

        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Same rule as the phone watcher, checked from the password side. Typing a
                // password while the phone field is empty keeps the button disabled.
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(phoneEdit.getText())) {
                    enableLogin();
                }else {
                    disableLogin();
                }
            }
        });
    }

    private void disableLogin() {
        loginButton.setEnabled(false);
    }

    private void enableLogin() {
        loginButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.ivLoginPhoneDel) {
            phoneEdit.setText("");
        } else if (id == R.id.ivLoginPwdEye) {
            // If the text is currently shown plainly (HideReturns), it is masked again and the
            // closed-eye icon is set. Any other method, such as whatever the layout starts with,
            // leads to revealing the text on this tap.
            if (pwdEdit.getTransformationMethod().equals(HideReturnsTransformationMethod.getInstance())) {
                pwdEyeView.setImageResource(R.drawable.me_login_eye_icon);
                pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                pwdEyeView.setImageResource(R.drawable.me_login_see_eye_icon);
                pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text.
            pwdEdit.setSelection(pwdEdit.getText().length());
        } else if (id == R.id.btnLogin) {
            // The button is enabled only while both fields hold text, so this receives two
            // non-empty strings. They are passed untrimmed.
            presenter.login(phoneEdit.getText().toString(), pwdEdit.getText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated calls from adding the menu items twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.me_find_login, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemID = item.getItemId();
        if (itemID == R.id.gotoFindPwd) {
            startActivity(new Intent(this, ForgotPwdActivity.class));
            // Drops focus from both fields once the forgot-password screen has been started.
            pwdEdit.clearFocus();
            phoneEdit.clearFocus();
        }
        // Returns true for every item, so no selection falls through to the superclass handling.
        return true;
    }
}
