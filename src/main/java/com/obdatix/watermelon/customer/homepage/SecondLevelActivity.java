/*
 * Marked deprecated, this activity forwards its launch extras to the "/jobs/secondlevel" route in
 * onCreate and then finishes itself. launchByType packs a type and a title into those extras, and
 * onCreate passes them on without reading them.
 */
package com.obdatix.watermelon.customer.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obdatix.customer.jobs.job.ui.TwentyMoneyFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.watermelon.R;
import com.obdatix.watermelon.base.BaseActivity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

/**
 * 二级页面 废弃
 */
@Deprecated
public class SecondLevelActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both fields start with defaults, but setupUI overwrites them before it reads either one.
     */
    private int pageType = 0;
    private String title = "赚钱团";
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //跳转到路由页面后关闭当前页
        RouteBuilder.newInstance("/jobs/secondlevel")
                .withBundle(getIntent().getExtras())
                .navigation(this);
        // Calling finish right after navigation closes this activity, leaving only the routed
        // page.
        finish();
    }

    /**
     * The "type" and "title" keys stored here reach the route unchanged through onCreate's
     * withBundle.
     */
    public static void launchByType(Context context, int type, String title) {
        Intent intent = new Intent(context, SecondLevelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_second_level);
        // Because pageType is set to 1 just before the switch, control enters case 1.
        pageType = 1;
        title = "每日20元";
        setTitleText(title);
        switch (pageType) {
            case 1:
                // Case 1 has no break, so it falls through to the fragment add that cases 2 to 4
                // share.
                currentFragment = TwentyMoneyFragment.newInstance();
                //继续执行，添加页面
            case 2:
            case 3:
            case 4:
                // commitAllowingStateLoss commits even after the activity state has been saved,
                // though that change can then be lost on restore.
                getSupportFragmentManager().beginTransaction().add(R.id.lay_second_level, currentFragment).commitAllowingStateLoss();
                break;
            default:
                showToast(getResources().getString(R.string.extras_error));
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
    }
}
