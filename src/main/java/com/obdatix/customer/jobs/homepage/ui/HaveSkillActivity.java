package com.obdatix.customer.jobs.homepage.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.ui.PartJobListFragment;
import com.obdatix.lib.base.BaseBackActivity;

/**
 * Jobs for the skills the user has (/jobs/haveskill): the job list of the class given in the
 * extras (classificationId, classLevel), with its filters.
 */
@Route(path = "/jobs/haveskill")
public class HaveSkillActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.job_activity_fragment_host;
    }

    @Override
    protected void initView() {
        setTitle("已具备技能");
        if (getSupportFragmentManager().findFragmentById(R.id.lay_fragment_host) == null) {
            Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.lay_fragment_host, PartJobListFragment.newInstance(args))
                    .commit();
        }
    }
}
