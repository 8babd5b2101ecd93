/*
 * Caps the flow layout's height at its first two rows of tags. The superclass measures first.
 * onMeasure then replays the row wrapping over the visible children to find where the second row
 * ends, and never makes the result taller than the superclass measured.
 */
package com.obdatix.customer.jobs.job.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FixedTagFlowLayout that can show only its first two rows of tags (setLimitLines(true)).
 */
public class FixedQtTagFlowLayout extends FixedTagFlowLayout {

    private static final int MAX_LINES = 2;

    private boolean limitLines = true;

    public FixedQtTagFlowLayout(Context context) {
        super(context);
    }

    public FixedQtTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLimitLines(boolean limitLines) {
        this.limitLines = limitLines;
        // requestLayout makes the cap apply, or lift, on the next measure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!limitLines) {
            return;
        }
        // The height up to the end of the second row: the bottom of the last child whose row
        // starts before the third row does.
        int maxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lines = 1;
        int height = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child's layout params are treated as MarginLayoutParams, so margins count
            // toward width and height.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 check lets a child wider than the bar sit alone on an empty row.
            // Example with maxWidth 300 and five children of width 120 and height 40: the third
            // child makes 360, so it starts row 2 and height becomes 40. The fifth makes 360 again
            // while lines == 2, so the loop stops.
            if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                if (lines == MAX_LINES) {
                    break;
                }
                lines++;
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last counted row and the padding are added. In the example this gives 40 + 40 +
        // padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // The min keeps one or two rows of tags from being made taller than the superclass
        // measured.
        setMeasuredDimension(getMeasuredWidth(), Math.min(getMeasuredHeight(), height));
    }
}
