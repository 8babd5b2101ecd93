/*
 * Shows a title bar and hosts SignTaskDetailNewFragment in R.id.lay_container under FRAGMENT_TAG.
 * It hands the launching intent's extras to the fragment as its arguments. The back button just
 * finishes. onActivityResult forwards only RESULT_OK results to the fragment found by that tag.
 */
package com.obdatix.customer.task.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.task.R;
import com.obdatix.lib.base.BaseActivity;

/**
 * 签到任务详情
 */
@Route(path = "/smallTask/signDetail")
public class SignTaskDetailNewActivity extends BaseActivity {
    private static final String TAG = "SignTaskDetailNewActivity";
    private static final String FRAGMENT_TAG = "taskDetal";

    SignTaskDetailNewFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.task_activity_sign_task_detail;
    }

    @Override
    protected void initView() {
        this.findViewById(R.id.title_back_btn).setOnClickListener(this::onBackClick);
        ((TextView) this.findViewById(R.id.title_name_txt)).setText("任务详情");
        fragment=new SignTaskDetailNewFragment();
        // The fragment receives the caller's extras unchanged; if the intent had none, it gets
        // null arguments.
        fragment.setArguments(this.getIntent().getExtras());
        // commitAllowingStateLoss lets the replace go through even after state is saved, at the
        // cost of it possibly not being restored.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.lay_container, fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    final void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are not passed to the fragment.
        if (resultCode == RESULT_OK) {
            // Looked up by the tag used in initView, which returns whichever fragment the manager
            // currently holds under it.
            Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
