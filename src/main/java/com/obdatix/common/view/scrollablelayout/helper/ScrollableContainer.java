package com.obdatix.common.view.scrollablelayout.helper;

import android.view.View;

/**
 * A page under a ScrollableLayout header: gives the view that scrolls its content.
 */
public interface ScrollableContainer {

    View getScrollableView();
}
