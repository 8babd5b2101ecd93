package com.obdatix.customer.jobs.job.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdatix.customer.jobs.R;

/**
 * The tip that points new users at the at-home entries; it closes on a touch outside.
 */
public class AtHomeGuidePopupWindow extends PopupWindow {

    public AtHomeGuidePopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.jobs_popup_at_home_guide, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(false);
    }
}
