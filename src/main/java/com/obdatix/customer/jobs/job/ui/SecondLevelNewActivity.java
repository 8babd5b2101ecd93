/*
 * Hosts one fragment chosen by the route extra type, titled by the extra title or a string
 * resource; any unknown type shows an error toast and closes the page.
 */
package com.obdatix.customer.jobs.job.ui;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.base.BaseBackActivity;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;

/**
 * A second-level page of the home page (/jobs/secondlevel), chosen by the extra "type":
 * 1 is today's quality jobs ("每日20元"). The extra "title" replaces the page's title.
 */
@Route(path = "/jobs/secondlevel")
public class SecondLevelNewActivity extends BaseBackActivity {

    public static final int TYPE_TWENTY_MONEY = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.job_activity_fragment_host;
    }

    @Override
    protected void initView() {
        int type = RouteParamParser.parse(getIntent().getExtras(), "type", 0);
        String title = RouteParamParser.parse(getIntent().getExtras(), "title", "");
        Fragment fragment;
        // Type defaults to 0, so a missing extra falls to the default branch and finishes the
        // page.
        switch (type) {
            case TYPE_TWENTY_MONEY:
                fragment = TwentyMoneyFragment.newInstance();
                setTitle(TextUtils.isEmpty(title) ? getString(R.string.home_perfect_task) : title);
                break;
            default:
                showToast(getString(R.string.extras_error));
                finish();
                return;
        }
        // After re-creation the fragment manager has already restored the hosted fragment, so the
        // new instance is added only on a first start and is otherwise discarded.
        if (getSupportFragmentManager().findFragmentById(R.id.lay_fragment_host) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.lay_fragment_host, fragment).commit();
        }
    }
}
