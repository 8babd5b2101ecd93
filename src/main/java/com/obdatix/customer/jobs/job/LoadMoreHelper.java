package com.obdatix.customer.jobs.job;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when a list shows its last row. Pages count from 1; the first load-more
 * asks for page 2. One request at a time: after a page arrives the owner calls
 * {@link #initLoading()}, after a refresh {@link #reset()}, and turns paging off with
 * {@link #setLoadMoreAble(boolean)} once the last page is in.
 */
public class LoadMoreHelper {

    private final RecyclerView recyclerView;
    private LoadMoreListener loadMoreListener;
    private boolean loadMoreAble = true;
    private boolean loading;
    private int pageIndex = 1;

    public interface LoadMoreListener {
        void onLoadMore(int loadMorePageIndex);
    }

    public LoadMoreHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    private void checkLoadMore() {
        if (!loadMoreAble || loading || loadMoreListener == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        if (itemCount > 0 && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= itemCount - 1) {
            loading = true;
            pageIndex++;
            loadMoreListener.onLoadMore(pageIndex);
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMoreAble(boolean loadMoreAble) {
        this.loadMoreAble = loadMoreAble;
    }

    /**
     * The page asked for has arrived (or failed): the next one may be asked for.
     */
    public void initLoading() {
        loading = false;
    }

    /**
     * The list was reloaded from page 1.
     */
    public void reset() {
        loading = false;
        pageIndex = 1;
    }
}
