/*
 * Works out which adapter positions of a RecyclerView are on screen, as a first/last pair.
 * recordViewShowCount attaches a scroll listener that computes the range once on the first scroll
 * callback and again whenever scrolling comes to rest; getVisibleViews can also be called
 * directly. It returns {0, 0} while the list is hidden, detached or fully clipped. Otherwise it
 * asks the layout manager, merging per-span results for staggered grids.
 */
package com.obdatix.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import java.util.concurrent.ConcurrentHashMap;

public class VisibleViewTracker {
    private static final String TAG = VisibleViewTracker.class.getSimpleName();
    /**
     * Belongs to the instance and is never reset, so only the first onScrolled across all lists
     * attached through this tracker triggers the early computation.
     */
    private boolean firstScrollPending = true;
    private ConcurrentHashMap<String, Integer> viewShowCounts = new ConcurrentHashMap<>();

    public VisibleViewTracker() {
    }

    public void recordViewShowCount(final RecyclerView view) {
        // Cleared on every call, even when the view is then rejected.
        viewShowCounts.clear();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each call registers another listener, so recording the same view twice makes each idle
        // state compute twice.
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getVisibleViews(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView also calls onScrolled with zero deltas after a layout that changes
                // the visible range, so this can run before the user scrolls.
                if (firstScrollPending) {
                    getVisibleViews(recyclerView);
                    firstScrollPending = false;
                }
            }
        });


    }

    /**
     * 获取RecyclerView的当前可视的View ,并返回第一个和最后一个View的Position
     *
     * @param recyclerView
     * @return
     */
    public int[] getVisibleViews(RecyclerView recyclerView) {
        // The early returns give {0, 0}, which is also a legal one-item range at position 0.
        if (recyclerView == null) {
            return new int[2];
        }
        if (recyclerView.getVisibility() != View.VISIBLE) {
            return new int[2];
        }

        if (!recyclerView.isShown()) {
            return new int[2];
        }

        Rect rect = new Rect();
        // False when no part of the view is inside the visible window, e.g. when it is scrolled
        // off or covered by a clipping parent.
        if (!recyclerView.getGlobalVisibleRect(rect)) {
            return new int[2];
        }

        // Stays {0, 0} for layout managers not matched below, and is returned unchanged if the
        // lookup throws.
        int[] positions = new int[]{0, 0};
        try {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                positions = getLinearVisibleRange((LinearLayoutManager) layoutManager);
            } else if (layoutManager instanceof GridLayoutManager) {
                positions = getGridVisibleRange((GridLayoutManager) layoutManager);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                positions = getStaggeredVisibleRange((StaggeredGridLayoutManager) layoutManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return positions;
    }

    /**
     * 判断View是否满足 1/2 可视条件
     *
     * @param recyclerView
     */
    private void checkTopVisibility(View recyclerView) {
        if (recyclerView == null) {
            return;
        }

        if (recyclerView.getVisibility() != View.VISIBLE) {
            return;
        }

        if (!recyclerView.isShown()) {
            return;
        }

        Rect rect = new Rect();
        if (!recyclerView.getGlobalVisibleRect(rect)) {
            return;
        }

        int top = recyclerView.getTop();
        int centerTop = recyclerView.getHeight() / 2;
        int screenHeight = DensityUtil.getScreenHeight((Activity) recyclerView.getContext());
        int statusBarHeight = DensityUtil.getStatusBarHeight(recyclerView.getContext());

        //向上滑动满足 1/2，或者向下滑动倒数第 1/2 都可认为满足析光展示条件
        if (top < 0 && Math.abs(top) > centerTop) {

        } else if (top <= screenHeight - centerTop - statusBarHeight) {

        }
    }

    /**
     * Both values are RecyclerView.NO_POSITION (-1) when the manager has no children laid out.
     */
    private int[] getLinearVisibleRange(LinearLayoutManager layoutManager) {
        int[] positions;
        final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        final int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        positions = new int[]{firstVisibleItemPosition, lastVisibleItemPosition};
        return positions;
    }

    private int[] getGridVisibleRange(GridLayoutManager layoutManager) {
        int[] positions;
        final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        final int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        positions = new int[]{firstVisibleItemPosition, lastVisibleItemPosition};
        return positions;
    }

    private int[] getStaggeredVisibleRange(StaggeredGridLayoutManager layoutManager) {
        int[] positions;
        final int spanCount = layoutManager.getSpanCount();
        // Each span reports its own first and last visible positions into arrays sized by the span
        // count.
        int[] firstVisibleItemPositions = new int[spanCount];
        int[] lastVisibleItemPositions = new int[spanCount];
        layoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions);
        layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);
        positions = mergeVisibleRange(firstVisibleItemPositions, lastVisibleItemPositions);
        return positions;
    }

    /**
     * Takes the lowest first position and the highest last position across spans. For example,
     * firsts {4, 3} and lasts {9, 10} give {3, 10}. A span with no visible item reports -1, which
     * is skipped when taking the first position.
     */
    private int[] mergeVisibleRange(int[] firstVisibleItemPositions, int[] lastVisibleItemPositions) {
        // Seeded from span 0; if that span reports -1, the first loop replaces it with the first
        // valid span value.
        int firstVisibleTemp = firstVisibleItemPositions[0];
        int lastVisibleTemp = lastVisibleItemPositions[0];
        for (int i = 1; i < firstVisibleItemPositions.length; i++) {
            if (firstVisibleItemPositions[i] != RecyclerView.NO_POSITION
                    && (firstVisibleTemp == RecyclerView.NO_POSITION || firstVisibleTemp > firstVisibleItemPositions[i])) {
                firstVisibleTemp = firstVisibleItemPositions[i];
            }
        }

        for (int i = 1; i < lastVisibleItemPositions.length; i++) {
            // Plain maximum: -1 from an empty span never beats a real position, so it needs no
            // special case; if all spans are empty the result is {-1, -1}.
            if (lastVisibleTemp < lastVisibleItemPositions[i]) {
                lastVisibleTemp = lastVisibleItemPositions[i];
            }
        }
        return new int[]{firstVisibleTemp, lastVisibleTemp};
    }


}
