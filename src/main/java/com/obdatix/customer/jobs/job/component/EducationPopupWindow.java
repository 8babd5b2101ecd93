/*
 * A full-width popup that lists the education labels as tappable rows. The label equal to the
 * current choice is shown green. A tap hands that label to the listener, if one is set, and closes
 * the popup.
 */
package com.obdatix.customer.jobs.job.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;

/**
 * A popup at the bottom of the screen to choose an education; the chosen label goes to the
 * listener.
 */
public class EducationPopupWindow extends PopupWindow {

    public interface OnSureClickListener {
        void onClickSure(String content);
    }

    private OnSureClickListener listener;

    /**
     * current is the label chosen so far; it shows in green.
     */
    public EducationPopupWindow(Context context, String current) {
        super(context);
        // The order is fixed: five labels from string resources, then a literal last label.
        final String[] labels = {context.getString(R.string.high_school), context.getString(R.string.college),
                context.getString(R.string.bachelor), context.getString(R.string.master),
                context.getString(R.string.doctor), "其他"};
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // 14 dp converted to pixels, used as the padding on all four sides of each row.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        for (final String label : labels) {
            TextView row = new TextView(context);
            row.setText(label);
            row.setPadding(padding, padding, padding, padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The match uses equals on the exact text. A null or unknown current leaves every row
            // grey.
            row.setTextColor(Color.parseColor(label.equals(current) ? "#00C26E" : "#333333"));
            // The listener is read at tap time, so setListener may be called after construction.
            // Without a listener the tap only dismisses the popup.
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickSure(label);
                }
                dismiss();
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The white background, focus and outside touch let a tap outside the popup, or the back
        // key, dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setListener(OnSureClickListener listener) {
        this.listener = listener;
    }
}
