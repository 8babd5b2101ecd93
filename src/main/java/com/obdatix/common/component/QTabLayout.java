package com.obdatix.common.component;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The app's tab strip (design TabLayout) as layouts name it.
 */
public class QTabLayout extends TabLayout {

    public QTabLayout(Context context) {
        super(context);
    }

    public QTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
