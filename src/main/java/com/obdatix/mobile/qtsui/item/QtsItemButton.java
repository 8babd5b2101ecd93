/*
 * Builds its title, content and arrow views once in the constructor. The title is read from the
 * layout attributes and fixed after that, while setContentText() changes the right-hand text.
 * Presses are handled by whatever listener is set on the row itself, which is clickable from the
 * start.
 */
package com.obdatix.mobile.qtsui.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Clickable settings row: title on the left, content text and an arrow on the right. The title is
 * read from the android:text attribute of the layout.
 */
public class QtsItemButton extends LinearLayout {

    /**
     * Requests only android:text, so index 0 of the TypedArray is the title.
     */
    private static final int[] ATTRS = {android.R.attr.text};
    private static final int COLOR_TITLE = Color.parseColor("#222222");
    private static final int COLOR_CONTENT = Color.parseColor("#999999");
    private static final int COLOR_ARROW = Color.parseColor("#CCCCCC");

    private final TextView contentView;

    public QtsItemButton(Context context) {
        this(context, null);
    }

    public QtsItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(52));
        setPadding(dp(16), 0, dp(16), 0);
        setClickable(true);

        // With the one-argument constructor attrs is null and no title is found, leaving the title
        // empty; the TypedArray is recycled right after reading, as the platform requires.
        TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
        CharSequence title = array.getText(0);
        array.recycle();

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(COLOR_TITLE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 makes the title take all the space the content and arrow leave,
        // which pushes both to the right edge.
        addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        contentView = new TextView(context);
        contentView.setTextColor(COLOR_CONTENT);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView arrowView = new TextView(context);
        arrowView.setText("›");
        arrowView.setTextColor(COLOR_ARROW);
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        LayoutParams arrowParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps 8 dp between the content text and the arrow.
        arrowParams.leftMargin = dp(8);
        addView(arrowView, arrowParams);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
