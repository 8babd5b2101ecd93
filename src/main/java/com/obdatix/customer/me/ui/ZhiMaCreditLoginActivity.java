/*
 * Authorization form for a name and ID number: the button's listener calls onAuthClick, which
 * passes the current texts to the presenter's performAuth. The presenter can call gotoAlipay to
 * open a URI, and a later onNewIntent hands the returned intent data to updateZhiMaFromAlipay.
 * authResult either finishes the screen or shows a failure toast.
 */
package com.obdatix.customer.me.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.ZhiMaAuthContract;
import com.obdatix.customer.me.presenter.ZhiMaAuthPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;

@Route(path = "/me/zhima/credit/auth")
public class ZhiMaCreditLoginActivity extends AbsBackActivity<ZhiMaAuthContract.Presenter> implements ZhiMaAuthContract.View2 {

    private EditText nameInput;
    private EditText idInput;
    private Button authButton;

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_credit_login;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Guards against a null intent and a presenter not yet set; in either case the returned
        // URI is ignored.
        if (presenter != null && intent != null) {
            presenter.updateZhiMaFromAlipay(intent.getData());
        }
    }

    @Override
    protected void initView() {
        new ZhiMaAuthPresenter(this);

        setTitle("芝麻信用授权");

        nameInput = (EditText) findViewById(R.id.user_name);
        idInput = (EditText) findViewById(R.id.user_id);

        authButton = (Button) findViewById(R.id.button);

        authButton.setOnClickListener(new ZhiMaCreditLoginSubmitListener(this));

    }

    final void onAuthClick(View v) {
        // Both fields are read at click time and passed as-is; no local validation happens here.
        presenter.performAuth(nameInput.getText().toString(), idInput.getText().toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void gotoAlipay(@NonNull String dest) {
        // ACTION_VIEW with the parsed dest URI leaves it to the system to pick the app that
        // handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW);

        Uri contentUrl = Uri.parse(dest);
        intent.setData(contentUrl);
        startActivity(intent);
    }

    @Override
    public void authResult(boolean isSucc) {
        if (isSucc) {
            finish();
        } else {
            ToastUtil.showShortStr("授权失败");
        }
    }
}
