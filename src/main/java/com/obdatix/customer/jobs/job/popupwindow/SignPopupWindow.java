/*
 * Builds its whole view in code: a horizontal LinearLayout that holds a message TextView and a
 * padded button TextView, set as the content of a full-width popup. The caller passes both texts
 * to the constructor, then gives the button's action through setPopOnClickListener. Until that
 * call, tapping the button does nothing. Showing the popup is left to the caller.
 */
package com.obdatix.customer.jobs.job.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A bar over the top of the sign-up success page that urges the user to contact the company:
 * a line of text and a button (e.g. "电话联系商家").
 */
public class SignPopupWindow extends PopupWindow {

    private final TextView buttonView;

    public SignPopupWindow(Activity activity, String content, String buttonText) {
        super(activity);
        // 12 dp converted to pixels for the screen's density: at density 3 this gives 36 px, and
        // the button's vertical padding is half of it, 18 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(activity);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.parseColor("#FFF7E6"));
        root.setPadding(padding, padding, padding, padding);
        TextView contentView = new TextView(activity);
        contentView.setText(content);
        contentView.setTextColor(Color.parseColor("#FF8000"));
        // Width 0 with weight 1 gives the text whatever width the button leaves, so a long message
        // wraps instead of pushing the button off screen.
        root.addView(contentView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttonView = new TextView(activity);
        buttonView.setText(buttonText);
        buttonView.setTextColor(Color.WHITE);
        buttonView.setBackgroundColor(Color.parseColor("#00C26E"));
        buttonView.setPadding(padding, padding / 2, padding, padding / 2);
        root.addView(buttonView);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // On some Android versions a PopupWindow needs a background for setOutsideTouchable to
        // close it. A transparent drawable meets that need and leaves the root's own colour
        // showing.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * The button's action; the popup closes after it.
     */
    public void setPopOnClickListener(final View.OnClickListener listener) {
        // The listener runs first and the popup closes after it, so the listener still sees the
        // window showing. A null listener throws only when the button is tapped.
        buttonView.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
    }
}
