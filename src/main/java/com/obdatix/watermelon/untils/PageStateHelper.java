/*
 * Adds one hidden view to the activity's decor view and later only switches its visibility, never
 * its size or colour. The constructor must run once the activity's window exists, since it reads
 * the decor view at once.
 */
package com.obdatix.watermelon.untils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Draws a tint behind a translucent status bar: a view of the status bar's height at the top of
 * the window.
 */
public class PageStateHelper {

    private static final int TINT_COLOR = Color.parseColor("#99000000");

    private final View tintView;

    public PageStateHelper(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int height = 0;
        // The status bar height is looked up by name among the framework's own dimensions; if no
        // id is found, the height stays 0 and the tint view takes no space.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = activity.getResources().getDimensionPixelSize(resId);
        }
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        tintView.setBackgroundColor(TINT_COLOR);
        // The tint starts hidden. It is added as the decor's last child so it draws above the
        // content at the top edge.
        tintView.setVisibility(View.GONE);
        decorView.addView(tintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
