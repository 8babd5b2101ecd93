package com.obdatix.customer.me.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.me.R;
import com.obdatix.lib.base.BaseBackActivity;

/**
 * What a health certificate is and where to get one.
 */
@Route(path = "/me/health_cert_know_more", name = "了解健康证")
public class HealthKnowMoreActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_health_know_more;
    }

    @Override
    protected void initView() {
        setTitle("了解健康证");
    }
}
