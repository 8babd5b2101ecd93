/*
 * Tracks each gesture from ACTION_DOWN. Once the finger has moved past the touch slop sideways,
 * and further sideways than vertically, the gesture is marked as a pager drag. The layout then
 * stops intercepting until UP or CANCEL; all other moves go to SwipeRefreshLayout's own
 * interception.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout inside a ViewPager: a drag that goes more sideways than down is left to the
 * pager instead of starting a refresh.
 */
public class AutoAndVpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean pagerDragging;

    public AutoAndVpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public AutoAndVpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                pagerDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the gesture is handed off, the layout stays out of it even if later moves
                // turn vertical.
                if (pagerDragging) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // With a slop of 24 px, a move of dx 30, dy 10 hands off to the pager. A move of
                // dx 30, dy 40 falls through to the refresh check.
                if (dx > touchSlop && dx > dy) {
                    pagerDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the flag here, as well as on DOWN, makes sure no handoff leaks into the
                // next gesture.
                pagerDragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
