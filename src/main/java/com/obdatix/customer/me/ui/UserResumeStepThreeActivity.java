/*
 * Lists the entries of R.array.me_professions, and a tap returns that entry's 1-based position as
 * the result. The resume screen reads the same array with profession - 1.
 */
package com.obdatix.customer.me.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obdatix.customer.me.R;
import com.obdatix.lib.base.BaseBackActivity;

/**
 * The wanted job; the result "profession" is its position in the list, from 1.
 */
public class UserResumeStepThreeActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_resume_profession;
    }

    @Override
    protected void initView() {
        setTitle("求职意向");
        ListView listView = findViewById(R.id.lv_resume_profession);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.me_professions)));
        listView.setOnItemClickListener(new UserResumeStepThreeItemListener(this));
    }

    /**
     * Position 0 returns 1, so 0 is never returned, and the resume screen shows 0 as 未填写.
     */
    final void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("profession", position + 1));
        finish();
    }
}
