/*
 * Loads the user's red packet code through the presenter, which is given the launch extras, and
 * onGetZfbRed shows the code with its tips. Copying puts the shown code on the clipboard and
 * reports the task finished, and onTaskFinished confirms with a toast.
 */
package com.obdatix.customer.task.ui;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.CommonUtils;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.task.R;
import com.obdatix.customer.task.contract.ZfbRedContract;
import com.obdatix.customer.task.entity.ZfbRedBean;
import com.obdatix.customer.task.presenter.ZfbRedPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

/**
 * The Alipay red packet task: the user's red packet code; copying it finishes the day's task.
 */
@Route(path = "/smallTask/zfb_red")
public class ZfbRedActivity extends AbsBackActivity<ZfbRedContract.Presenter> implements ZfbRedContract.View2 {

    private TextView codeText;
    private TextView copyButton;

    @Override
    protected int getLayoutId() {
        return R.layout.task_activity_zfb_red;
    }

    @Override
    protected void initView() {
        setTitle("支付宝红包");
        new ZfbRedPresenter(this, getIntent().getExtras());
        codeText = findViewById(R.id.task_zfb_code_tv);
        copyButton = findViewById(R.id.task_zfb_copy_btn);
        copyButton.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // The copy comes before taskFinish, so the code is already on the clipboard when the
            // confirmation toast appears.
            CommonUtils.clipboardCopyText(this, codeText.getText());
            presenter.taskFinish();
        });
        presenter.task();
    }

    @Override
    public void onGetZfbRed(ZfbRedBean bean) {
        codeText.setText(bean.redCode);
        ((TextView) findViewById(R.id.task_zfb_tips_tv)).setText(bean.tips);
        // Copying becomes possible once a code has been set.
        copyButton.setEnabled(true);
    }

    @Override
    public void onTaskFinished() {
        ToastUtil.showShortStr("红包码已复制，快去支付宝领取吧");
    }
}
