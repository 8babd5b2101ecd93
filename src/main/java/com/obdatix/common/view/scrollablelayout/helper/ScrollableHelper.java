package com.obdatix.common.view.scrollablelayout.helper;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Knows the page currently under the header, and whether its content is scrolled to the top.
 */
public class ScrollableHelper {

    private ScrollableContainer currentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentContainer = container;
    }

    /**
     * True when there is no page, no scrolling view yet, or the view can't scroll further up.
     */
    public boolean isTop() {
        View view = currentContainer == null ? null : currentContainer.getScrollableView();
        return view == null || !ViewCompat.canScrollVertically(view, -1);
    }
}
