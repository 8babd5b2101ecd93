/*
 * Builds its four children in the constructor, with the title, content and button starting hidden.
 * setTitle() and setContent() set text and visibility together, so a null or empty value hides the
 * line again. The button's visibility changes only through showButton(); setButtonText() changes
 * its label without showing it. The setOnClickListener() override gives one listener to both this
 * view and the button, so clicks on either reach the same handler with the pressed view as
 * argument.
 */
package com.obdatix.mobile.qtsui.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Empty or error state: an image, a title, a smaller content line and a button, centred. The
 * title and content hide while empty; the button shows only after showButton(true). A click
 * listener set on this view also answers the button.
 */
public class QtsEmptyView extends LinearLayout {

    private static final int COLOR_TITLE = Color.parseColor("#666666");
    private static final int COLOR_CONTENT = Color.parseColor("#999999");
    private static final int COLOR_BUTTON = Color.parseColor("#00C8A0");

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView contentView;
    /**
     * A bordered text view used as the button; its listener is the one last given to this view's
     * setOnClickListener().
     */
    private final TextView button;

    public QtsEmptyView(Context context) {
        this(context, null);
    }

    public QtsEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // Has no image until setImage() is called.
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextColor(COLOR_TITLE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setGravity(Gravity.CENTER);
        // Views set to GONE take no space, so this top margin counts only once a title is shown.
        titleView.setVisibility(GONE);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(16);
        addView(titleView, titleParams);

        contentView = new TextView(context);
        contentView.setTextColor(COLOR_CONTENT);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentView.setGravity(Gravity.CENTER);
        contentView.setVisibility(GONE);
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp(8);
        addView(contentView, contentParams);

        button = new TextView(context);
        button.setText("重新加载");
        button.setTextColor(COLOR_BUTTON);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(24), dp(8), dp(24), dp(8));
        // Outline only: a 1 dp stroke in the button colour with an 18 dp corner radius and no
        // fill.
        GradientDrawable border = new GradientDrawable();
        border.setStroke(dp(1), COLOR_BUTTON);
        border.setCornerRadius(dp(18));
        button.setBackground(border);
        button.setVisibility(GONE);
        LayoutParams buttonParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(20);
        addView(button, buttonParams);
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setContent(String content) {
        contentView.setText(content);
        // Same rule as the title: null or "" hides the content line and removes its 8 dp gap.
        contentView.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
    }

    public void setButtonText(String text) {
        // Changes only the label; visibility stays as showButton() last set it.
        button.setText(text);
    }

    public void showButton(boolean show) {
        // GONE rather than INVISIBLE, so a hidden button leaves no gap below the content.
        button.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        // null while the super constructor applies an android:onClick attribute
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    /**
     * Same dp-to-pixel rounding as the other views: 20 dp at density 1.5 gives 30 px.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
