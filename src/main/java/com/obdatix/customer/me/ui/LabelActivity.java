/*
 * Lets the user toggle the labels passed in the "tags" extra and returns the list. Each label is a
 * TextView whose click flips its tag's selected flag and recolours it. Confirm puts the same list
 * back as "tags" with RESULT_OK.
 */
package com.obdatix.customer.me.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.util.DensityUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.entity.UserTagVos;
import com.obdatix.lib.base.BaseBackActivity;

import java.util.ArrayList;

/**
 * The resume's labels (extra and result "tags"): tap one to select it or not.
 */
public class LabelActivity extends BaseBackActivity {

    private ArrayList<UserTagVos> tags;

    @Override
    protected int getLayoutId() {
        return R.layout.me_activity_label;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        setTitle("个人标签");
        // Unchecked cast: the extra is taken to hold an ArrayList of UserTagVos.
        tags = (ArrayList<UserTagVos>) getIntent().getSerializableExtra("tags");
        // No extra gives an empty list, so confirm returns an empty one.
        if (tags == null) {
            tags = new ArrayList<>();
        }
        LinearLayout tagsLayout = findViewById(R.id.ll_label_tags);
        for (UserTagVos tag : tags) {
            TextView label = new TextView(this);
            int padding = DensityUtil.dp2px(this, 12);
            label.setPadding(padding, padding, padding, padding);
            label.setText(tag.tagName);
            showSelected(label, tag.selected);
            label.setOnClickListener(new LabelTagClickListener(this, tag, label));
            tagsLayout.addView(label);
        }
        findViewById(R.id.btn_label_confirm).setOnClickListener(new LabelClickListener(this));
    }

    final void onTagClick(UserTagVos tag, TextView label, View view) {
        // Changes the object held in tags itself, which is the list confirm returns.
        tag.selected = !tag.selected;
        showSelected(label, tag.selected);
    }

    private void showSelected(TextView label, boolean selected) {
        // Selected labels get white text on green_v46; others get c_3c3c3c on c_f3f4f5.
        label.setTextColor(getResources().getColor(selected ? R.color.white : R.color.c_3c3c3c));
        label.setBackgroundColor(getResources().getColor(selected ? R.color.green_v46 : R.color.c_f3f4f5));
    }

    final void onLabelClick(View view) {
        // Returns every tag, selected or not, each with its current flag.
        setResult(RESULT_OK, new Intent().putExtra("tags", tags));
        finish();
    }
}
