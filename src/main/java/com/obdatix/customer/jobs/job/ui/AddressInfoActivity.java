/*
 * Lets the user enter a receiver name, delivery address and phone number for the config id passed
 * in the route bundle, then submits them after a confirmation dialog. initView prefills the fields
 * from route parameters and creates the presenter. onClick validates the input through checkInput
 * and, once the user confirms, calls presenter.applyAddress. When the presenter calls back
 * applyAddressResult, an ApplyAddressEvent is posted on the event bus and the screen closes.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.event.ApplyAddressEvent;
import com.obdatix.customer.jobs.job.contract.ApplyAddressContract;
import com.obdatix.customer.jobs.job.presenter.ExperienceAddressPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qeventbus.EventBusLocator;

public class AddressInfoActivity extends AbsBackActivity<ApplyAddressContract.ApplyAddressPresenter> implements View.OnClickListener, ApplyAddressContract.ApplyAddressView {

    private TextView sureView;
    private EditText infoEdit;
    private EditText addressEdit;
    private EditText phoneEdit;
    /**
     * Route parameter with a null default. When it is missing or empty, only a toast appears, and
     * the same value is still passed to the presenter on submit.
     */
    private String configId;
    /**
     * These three fields are prefilled from the route bundle and overwritten with the trimmed
     * input each time checkInput runs.
     */
    private String receiver;
    private String address;
    private String mobile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_info;
    }

    @Override
    protected void initView() {
        setTitle("填写收货信息");

        infoEdit = findViewById(R.id.etInfo);
        addressEdit = findViewById(R.id.etAddress);
        phoneEdit = findViewById(R.id.etPhone);
        sureView = findViewById(R.id.tvSure);
        sureView.setOnClickListener(this);
        // The presenter is created before the bundle is read; onClick later uses it through the
        // inherited presenter field.
        new ExperienceAddressPresenter(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            configId = RouteParamParser.parse(bundle, "configId", null);
            address = RouteParamParser.parse(bundle, "address", "");
            receiver = RouteParamParser.parse(bundle, "receiver", "");
            mobile = RouteParamParser.parse(bundle, "mobile", "");
        }
        // The screen stays open without a config id; only a toast is shown.
        if (TextUtils.isEmpty(configId)) {
            ToastUtil.showShortStr("参数出错");
        }
        // The fields stay null when the activity started with no extras, so each one is passed
        // through StringUtil.getNonNUllString before being shown.
        phoneEdit.setText(StringUtil.getNonNUllString(mobile));
        infoEdit.setText(StringUtil.getNonNUllString(receiver));
        addressEdit.setText(StringUtil.getNonNUllString(address));
    }


    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        // Validation runs before the dialog, so a form with an empty field never opens it. The
        // service call waits for the positive button.
        if (v == sureView) {
            if (checkInput()) {
                new QtsDialog.Builder(this)
                        .withTitle("确认收货地址")
                        .withContent("收货地址一旦确认将无法修改，团团会根据您填写的收货地址发货，请务必填写正确的收货地址")
                        .withPositive("确认")
                        .withNegative("取消")
                        .withOnPositiveClickListener(new QtsDialog.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                // Sends the trimmed text read straight from the edit fields, then
                                // dismisses the dialog.
                                presenter.applyAddress(configId, infoEdit.getText().toString().trim(), addressEdit.getText().toString().trim(), phoneEdit.getText().toString().trim());
                                dialog.dismiss();
                            }
                        })
                        .withOnNegativeClickListener(new QtsDialog.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Checks receiver, address and phone in that order and stops at the first empty trimmed value
     * with a toast, so input made only of spaces counts as empty. Each value that passes is stored
     * in its field.
     */
    private boolean checkInput() {
        receiver = infoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(receiver)) {
            ToastUtil.showShortStr("请填写收货人姓名");
            return false;
        }
        address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showShortStr("请输入收货地址");
            return false;
        }
        mobile = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showShortStr("请输入收货人联系电话");
            return false;
        }
        return true;
    }

    /**
     * Called by the presenter after a successful apply. The event carries true and is posted
     * before finish().
     */
    @Override
    public void applyAddressResult() {
        EventBusLocator.getEventBus().post(new ApplyAddressEvent(true));
        finish();

    }

}
