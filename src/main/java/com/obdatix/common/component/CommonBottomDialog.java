/*
 * Builds its layout in code: a title row that stays hidden until setTitle is called, and an
 * options column that setDateSet fills with one centered TextView per string. The window is pinned
 * to the bottom at full width with a transparent background. Each option row's click passes its
 * own string to the BottomListener current at click time, then dismisses the dialog. setChoosItem
 * recolors rows by index, so it relies on setDateSet having run first.
 */
package com.obdatix.common.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog at the bottom of the screen listing options; tapping one hands its text to the
 * listener and closes the dialog.
 */
public class CommonBottomDialog extends Dialog {

    public interface BottomListener {
        void onComplete(String content);
    }

    private final TextView titleView;
    private final LinearLayout itemsLayout;
    private BottomListener bottomListener;

    public CommonBottomDialog(Context context) {
        super(context);
        // Must come before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // Window gravity and width are set only after the content is in place. The null check
        // skips them if the dialog has no window.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Hidden by default, so a dialog without a title shows only its options.
        titleView.setVisibility(TextView.GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextView.VISIBLE);
    }

    /**
     * The options, in the order they are shown.
     */
    public void setDateSet(String[] items) {
        // Clearing first makes a repeated call replace the options rather than add to them. items
        // must not be null, since the loop reads it directly.
        itemsLayout.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getContext().getResources().getDisplayMetrics());
        // Each row's click listener captures that row's own string.
        for (final String item : items) {
            TextView row = new TextView(getContext());
            row.setText(item);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(Color.parseColor("#333333"));
            row.setOnClickListener(v -> {
                // The listener is read at click time, so setBottomListener may be called before or
                // after setDateSet. With no listener set, a tap only closes the dialog.
                if (bottomListener != null) {
                    bottomListener.onComplete(item);
                }
                dismiss();
            });
            itemsLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setBottomListener(BottomListener listener) {
        this.bottomListener = listener;
    }

    /**
     * Marks the option at index as the current one (in green).
     */
    public void setChoosItem(int index) {
        // Indexes are 0-based in setDateSet's order, and an index out of range such as -1 leaves
        // every row grey. The cast holds because only setDateSet adds children.
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            ((TextView) itemsLayout.getChildAt(i)).setTextColor(Color.parseColor(i == index ? "#00C26E" : "#333333"));
        }
    }
}
