package com.obdatix.customer.jobs.famouscompany.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView nested in a vertical list. While horizontal moves are off (the default) it keeps
 * the touch once the finger moves sideways more than up or down, so the outer list does not take
 * it; with them on, it leaves every move to its parents.
 */
public class HorizontalRecyclerView extends RecyclerView {

    private boolean horizontalMove;
    private float downX, downY;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalMove(boolean horizontalMove) {
        this.horizontalMove = horizontalMove;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!horizontalMove) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    boolean sideways = Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY);
                    getParent().requestDisallowInterceptTouchEvent(sideways);
                    break;
                default:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
