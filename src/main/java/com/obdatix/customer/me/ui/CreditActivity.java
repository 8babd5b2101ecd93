/*
 * Shows the credit score and level from CreditDetailPresenter, loading them when the screen opens
 * and again when the records row is tapped. showDetail receives an isList flag that echoes which
 * call asked. Only the records-row call goes on to the record list.
 */
package com.obdatix.customer.me.ui;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.CreditDetailContract;
import com.obdatix.customer.me.entity.CreditInfoResp;
import com.obdatix.customer.me.presenter.CreditDetailPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

/**
 * The user's credit score and level; the records row reloads them and opens the record list.
 */
@Route(path = "/me/credit/main", name = "我的信用")
public class CreditActivity extends AbsBackActivity<CreditDetailContract.Presenter> implements CreditDetailContract.View2 {

    private TextView scoreText;
    private TextView levelText;

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_credit;
    }

    @Override
    protected void initView() {
        new CreditDetailPresenter(this);
        setTitle("我的信用");
        scoreText = findViewById(R.id.tv_credit_score);
        levelText = findViewById(R.id.tv_credit_level);
        findViewById(R.id.ll_credit_records).setOnClickListener(v -> presenter.performDetail(true));
        presenter.performDetail(false);
    }

    @Override
    public void showDetail(CreditInfoResp info, boolean isList) {
        scoreText.setText(String.valueOf(info.creditScore));
        levelText.setText(info.creditLevel);
        // Every shown result marks the screen OK for the caller, whether or not the list opens.
        setResult(RESULT_OK);
        if (isList) {
            // Zero records shows a toast instead of opening an empty list; for example,
            // recordCount 3 opens /me/credit/list.
            if (info.recordCount > 0) {
                RouteBuilder.newInstance("/me/credit/list").navigation(this);
            } else {
                ToastUtil.showShortStr("暂无信用记录");
            }
        }
    }
}
