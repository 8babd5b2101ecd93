/*
 * Hosts SignTaskArchiveFragment in R.id.container and passes it the tab index read from
 * EXTRA_SELECTED_INDEX. The fragment then opens on that tab. No category tag is passed, so the
 * fragment keeps its default tab colours.
 */
package com.obdatix.customer.task.ui;

import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.task.R;
import com.obdatix.lib.base.BaseBackActivity;

/**
 * 我的任务归档
 */
@Route(path = "/task/record")
public class SignTaskArchiveActivity extends BaseBackActivity {

    public static final String EXTRA_SELECTED_INDEX = "selectedIndex";
    private int selectedIndex;


    @Override
    protected int getLayoutId() {
        return R.layout.task_activity_sign_archive;
    }

    @Override
    public void initView() {
        setTitle("我的任务");
        setTitleDividerVisible(false);

        if (getIntent() != null) {
            // Falls back to 0, the first tab, when the extra is absent.
            selectedIndex = getIntent().getIntExtra(EXTRA_SELECTED_INDEX, 0);
        }

        FragmentTransaction trasaction = getSupportFragmentManager().beginTransaction();
        // getInstance sets only the selected index, so the fragment's categoryTag reads as -1.
        trasaction.replace(R.id.container, SignTaskArchiveFragment.getInstance(selectedIndex));
        trasaction.commit();
    }
}
