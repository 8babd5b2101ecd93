package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.base.BaseBackActivity;

/**
 * All part-time jobs (/job/all_job): the job list with its filters. Extras classificationId and
 * classLevel start it on a class.
 */
@Route(path = "/job/all_job")
public class HomeJianZhiActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.job_activity_fragment_host;
    }

    @Override
    protected void initView() {
        setTitle("全部兼职");
        if (getSupportFragmentManager().findFragmentById(R.id.lay_fragment_host) == null) {
            Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.lay_fragment_host, PartJobListFragment.newInstance(args))
                    .commit();
        }
    }
}
