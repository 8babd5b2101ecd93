/*
 * Lets callers register a tap listener of this class's own nested interface instead of the
 * library's. The library still reports each tap, and each one is passed on unchanged.
 */
package com.obdatix.customer.jobs.job.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * A TagFlowLayout that tells its own listener type about tag taps.
 */
public class FixedTagFlowLayout extends TagFlowLayout {

    public interface OnTagClickListener {
        /**
         * position is the tapped tag's index in the adapter.
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public FixedTagFlowLayout(Context context) {
        super(context);
    }

    public FixedTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(final OnTagClickListener listener) {
        // Wraps listener in the library's listener type. The wrapper calls it on every tap, so
        // listener must not be null, and its boolean result goes back to the library as is.
        super.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return listener.onTagClick(view, position, parent);
            }
        });
    }
}
