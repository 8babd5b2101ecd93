/*
 * Builds the popup's layout in code in the constructor: a white vertical column holding a centered
 * message and a green close button, full width and wrapped in height. The warning text is a
 * constant. refresh writes it into the message view and also runs at the end of the constructor,
 * so a new window already shows it.
 */
package com.obdatix.common.component;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shown at the bottom of the screen when the server answers 5010 (requests from this device are
 * being refused for now). Its view is built in code: a message and a button that closes it.
 */
public class ApiWarnPopupwindow extends PopupWindow {
    private static final String WARN_TEXT = "当前访问过于频繁，请稍后再试";

    private final TextView messageView;

    public ApiWarnPopupwindow(Activity activity) {
        super(activity);
        // 16dp converted to pixels for this screen's density; at density 2.0 that gives 32 px. The
        // button uses half of this value as its top padding.
        int padding = dp(activity, 16);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        messageView = new TextView(activity);
        messageView.setTextColor(Color.parseColor("#333333"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView closeView = new TextView(activity);
        closeView.setText("我知道了");
        closeView.setTextColor(Color.parseColor("#00C88C"));
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        closeView.setGravity(Gravity.CENTER);
        // Half padding above keeps the button close under the message. It gets no bottom padding
        // because the root already adds 16dp.
        closeView.setPadding(padding, padding / 2, padding, 0);
        closeView.setOnClickListener(v -> dismiss());
        root.addView(closeView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background leaves the white root as the only visible area. Together with
        // the next two calls, a tap outside the popup or the back key closes it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        refresh();
    }

    /**
     * Puts the warning text back before the window is shown again.
     */
    public void refresh() {
        messageView.setText(WARN_TEXT);
    }

    private static int dp(Activity activity, int value) {
        // applyDimension returns a float and the cast truncates it, so 16dp at density 1.5 gives
        // 24 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
