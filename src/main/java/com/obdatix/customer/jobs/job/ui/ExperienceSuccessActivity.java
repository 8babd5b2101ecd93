/*
 * Confirms an application using the title and announceTime extras, and offers two ways on; each of
 * them also closes this page.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.base.BaseBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;

/**
 * The page after applying for an experience trial (/jobs/experience_success, extras title and
 * announceTime): when the winners are announced, and the way on to other trials or the user's
 * applications.
 */
@Route(path = "/jobs/experience_success")
public class ExperienceSuccessActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_experience_success;
    }

    @Override
    protected void initView() {
        setTitle("申请成功");
        Bundle extras = getIntent().getExtras();
        String title = RouteParamParser.parse(extras, "title", "");
        // Missing extras become empty strings. An empty announceTime drops the announcement
        // clause, leaving "你已成功申请「title」" followed by "请留意消息通知".
        String announceTime = RouteParamParser.parse(extras, "announceTime", "");
        ((TextView) findViewById(R.id.tv_exp_success_content)).setText("你已成功申请「" + title + "」\n"
                + (announceTime.isEmpty() ? "" : "名单将于" + announceTime + "公布，") + "请留意消息通知");
        findViewById(R.id.tv_exp_success_more).setOnClickListener(v -> {
            // finish runs after navigating, so going back from the next screen skips this page.
            RouteBuilder.newInstance("/jobs/experience_board").navigation(this);
            finish();
        });
        findViewById(R.id.tv_exp_success_history).setOnClickListener(v -> {
            // The applications link works the same way.
            RouteBuilder.newInstance("/jobs/experience_history").navigation(this);
            finish();
        });
    }
}
