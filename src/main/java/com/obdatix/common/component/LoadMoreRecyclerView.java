/*
 * Installs a scroll listener in its constructor that fires onLoadMore on downward scrolls once the
 * last adapter position is visible. It fires only when load-more is on, a listener and an adapter
 * are set, and the layout manager is a LinearLayoutManager. It may fire on several scroll steps in
 * a row while the end stays visible; setLoadMore(false) stops further calls.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that asks for the next page when scrolled to its last item, while load-more is
 * on (setLoadMore).
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private boolean loadMore;
    private OnLoadMoreListener onLoadMoreListener;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy <= 0 skips upward scrolls and layout passes, which report dy 0.
                if (!loadMore || onLoadMoreListener == null || dy <= 0 || getAdapter() == null) {
                    return;
                }
                LayoutManager layoutManager = getLayoutManager();
                // With 20 items the last position is 19, so a visible position of 19 triggers the
                // call. GridLayoutManager extends LinearLayoutManager, so grids pass this check
                // too.
                if (layoutManager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * Lets the owner refresh the list without holding the adapter; it does nothing when no adapter
     * is set.
     */
    public void notifyDataSetChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }
}
