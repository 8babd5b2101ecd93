/*
 * Credit-detail screen: initView builds a ZhiMaDetailPresenter from this view and the intent
 * extras, styles the toolbar, then calls getDetail on the inherited presenter field. The level
 * text arrives through showLevelDesc, which writes it into the level_desc TextView.
 */
package com.obdatix.customer.me.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.CreditLevelContract;
import com.obdatix.customer.me.presenter.ZhiMaDetailPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;

@Route(path = "/me/zhima/credit/detail")
public class ZhiMaCreditDetailActivity extends AbsBackActivity<CreditLevelContract.Presenter> implements CreditLevelContract.View2 {

    public static final String TAG = ZhiMaCreditDetailActivity.class.getSimpleName();

    private TextView levelDesc;

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_zhi_ma_detail;
    }

    @Override
    protected void initView() {

        // The new presenter is not kept in a local; the later presenter.getDetail call goes
        // through the inherited field.
        new ZhiMaDetailPresenter(this, getIntent().getExtras());

        setupToolbar();

        // levelDesc is found before getDetail so that showLevelDesc has a view to write into.
        levelDesc = (TextView) findViewById(R.id.level_desc);

        presenter.getDetail();
    }

    @Override
    public void showLevelDesc(String level) {
        levelDesc.setText(level);
    }

    private void setupToolbar() {
        setTitle("芝麻信用");
        setToolbarBackground(R.color.transparent);
        setDividerVisible(false);
        if (getTitleView() != null) {
            getTitleView().setTextColor(getResources().getColor(R.color.white));
        }
        // SRC_IN tints the back icon white while keeping its shape from the drawable's alpha
        // channel.
        Drawable drawable = getResources().getDrawable(R.drawable.back);
        drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        setNavigationIcon(drawable);
    }
}
