package com.obdatix.customer.me.ui;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.me.R;
import com.obdatix.lib.base.BaseActivity;

/**
 * The health certificate; the screen is HealthCertainFragment, given this screen's extras
 * ("healthCertificate": the current certificate's URL).
 */
@Route(path = "/me/health_cert", name = "健康证")
public class HealthCertainActivity extends BaseActivity {

    private HealthCertainFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_health_cert;
    }

    @Override
    protected void initView() {
        fragment = (HealthCertainFragment) getSupportFragmentManager().findFragmentById(R.id.fl_health_cert);
        if (fragment != null) {
            return;
        }
        fragment = new HealthCertainFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_health_cert, fragment).commit();
    }

    /**
     * The camera and gallery are started from this activity (HealthCertPresenter), so their
     * results are handed to the fragment here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
