/*
 * Hosts SettingFragment in R.id.fl_setting under the title 设置.
 */
package com.obdatix.customer.me.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.me.R;
import com.obdatix.lib.base.BaseBackActivity;

/**
 * Settings; the screen is SettingFragment.
 */
@Route(path = "/me/setting", name = "设置")
public class SettingActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_setting;
    }

    @Override
    protected void initView() {
        setTitle("设置");
        // After a recreation the fragment manager restores the old fragment into the container, so
        // this check keeps a second one from being added.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_setting) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_setting, new SettingFragment()).commit();
        }
    }
}
