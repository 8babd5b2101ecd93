/*
 * Builds a bottom popup for picking a day entirely in code: a row with cancel and confirm text
 * views sits above a DatePicker, in a full-width, focusable popup that outside taps dismiss.
 * Callers attach handlers with setClickListener and read the choice with getDateString. The
 * buttons do nothing unless handlers are set.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Locale;

/**
 * A popup at the bottom of the screen to pick a day, with cancel and confirm; getDateString gives
 * the picked day as yyyy-MM-dd.
 */
public class SelectDayPop extends PopupWindow {

    private final DatePicker datePicker;
    private final TextView cancelView;
    private final TextView okView;

    /**
     * pastOnly keeps the day at today or earlier (a birthday).
     */
    public SelectDayPop(Context context, boolean pastOnly) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Converts 14 dp to pixels for this screen, for example 28 px at density 2.0. It is used
        // as all four paddings of both buttons.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        LinearLayout bar = new LinearLayout(context);
        cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setPadding(padding, padding, padding, padding);
        okView = new TextView(context);
        okView.setText("确定");
        okView.setTextColor(Color.parseColor("#00C26E"));
        okView.setPadding(padding, padding, padding, padding);
        okView.setGravity(Gravity.END);
        // Width 0 with weight 1 gives each button half the row; the confirm text's END gravity
        // keeps it at the right.
        bar.addView(cancelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(okView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bar);
        datePicker = new DatePicker(context);
        if (pastOnly) {
            // The limit is read once here, so it stays at the moment the popup was built.
            datePicker.setMaxDate(System.currentTimeMillis());
        }
        root.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setClickListener(View.OnClickListener cancelListener, View.OnClickListener okListener) {
        cancelView.setOnClickListener(cancelListener);
        okView.setOnClickListener(okListener);
    }

    public String getDateString() {
        // DatePicker months count from 0, hence the +1. Example: month index 2 and day 5 give
        // "-03-05" after the four-digit year.
        return String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
    }
}
