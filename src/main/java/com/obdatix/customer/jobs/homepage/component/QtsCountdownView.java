package com.obdatix.customer.jobs.homepage.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the remaining time of a countdown as text; the caller formats it.
 */
public class QtsCountdownView extends TextView {

    public QtsCountdownView(Context context) {
        super(context);
    }

    public QtsCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(String time) {
        setText(time);
    }
}
