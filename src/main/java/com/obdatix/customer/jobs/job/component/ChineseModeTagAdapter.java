package com.obdatix.customer.jobs.job.component;

import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * The tags of a FixedTagFlowLayout, one per option (ChineseMode).
 */
public abstract class ChineseModeTagAdapter<T> extends TagAdapter<T> {

    public ChineseModeTagAdapter(List<T> data) {
        super(data);
    }
}
