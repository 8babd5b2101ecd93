/*
 * Scroll events drive loading: onFinishInflate attaches a scroll listener to each ListView child,
 * onScroll fires when the last row shows, and startLoad calls the listener only if loading is
 * enabled, idle and not refreshing. The loading flag is shared state. Once a load starts, no
 * further load can begin until the owner calls setLoading(false).
 */
package com.obdatix.common.component;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull to refresh around a ListView that also loads more when the list is scrolled to its end:
 * while load is enabled and no load runs, reaching the last row calls the load listener once
 * until setLoading(false).
 */
public class LoadMoreSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener loadListener;
    private boolean pullLoadEnable;
    private boolean loading;
    private ListView listView;

    public LoadMoreSwipeRefreshLayout(Context context) {
        super(context);
    }

    public LoadMoreSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct children are searched, so a ListView nested deeper gets no listener. With
        // several ListView children, each gets a listener and the field keeps the last one.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                listView = (ListView) getChildAt(i);
                // A ListView holds one scroll listener, so this replaces any set before inflation
                // finished.
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // The last row is visible, e.g. first 15 with 5 visible of 20 gives 20 >=
                        // 20. The zero check keeps an empty list, where 0 + 0 >= 0, from loading.
                        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                            startLoad();
                        }
                    }
                });
            }
        }
    }

    private void startLoad() {
        // pullLoadEnable starts false, so nothing loads until setPullLoadEnable(true). A running
        // refresh also blocks a load.
        if (pullLoadEnable && !loading && !isRefreshing() && loadListener != null) {
            // Set before the callback so the repeated onScroll calls at the end don't start the
            // load again.
            loading = true;
            loadListener.onLoad();
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
