// Stand-in for the android-viewbadger widget (com.readystatesoftware.viewbadger): a small working re-implementation; see README.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red badge drawn over the top right corner of a target view. The target is moved into a
 * FrameLayout that takes its place (same index and layout params) in its parent; the badge sits in
 * that frame's corner and shows until hide().
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (5 * density);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(8 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setPadding(padding, 0, padding, 0);
        setMinWidth((int) (16 * density));
        setMinHeight((int) (16 * density));

        ViewParent parent = target == null ? null : target.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            group.removeView(target);
            FrameLayout frame = new FrameLayout(context);
            if (targetParams != null) {
                group.addView(frame, index, targetParams);
            } else {
                group.addView(frame, index);
            }
            // The frame takes the target's size rules; the target fills the frame, or wraps
            // itself where the frame wraps.
            int width = targetParams == null || targetParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
                    ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            int height = targetParams == null || targetParams.height == ViewGroup.LayoutParams.WRAP_CONTENT
                    ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            frame.addView(target, new FrameLayout.LayoutParams(width, height));
            frame.addView(this, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
