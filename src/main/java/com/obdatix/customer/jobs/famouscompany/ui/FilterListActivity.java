/*
 * Shows a paged list under a three-button filter bar and asks for the next page when the list is
 * scrolled to its last item. initView binds the views, calls setUp, wires the filter clicks and
 * builds the adapter over the shared items list. It then asks for the filters and for page 1.
 * Subclasses answer through showPage or showNoPage, which clear the loading flag. That flag,
 * pageNum and totalCount together decide whether a scroll starts another request. Filter clicks do
 * nothing until hasFilter is true, and the dismiss methods clear the selected state that onClick
 * sets.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterClass;
import com.obdatix.customer.jobs.famouscompany.entity.IFilterEntity;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * A famous-company list under the class / sort / normal filter bar; more pages come as the list is
 * scrolled to its end. Subclasses make the presenter and the adapter, ask for pages and open the
 * filter popups once the filters have come.
 */
public abstract class FilterListActivity<P, T> extends AbsBackActivity<P> implements View.OnClickListener {

    /**
     * Passed as the page size to every request, both for the first page and for each
     * scroll-triggered page.
     */
    protected static final int PAGE_SIZE = 20;

    protected TextView classText, sortText, normalText;
    protected View filterBar;
    private RecyclerView recyclerView;
    private QtsEmptyView emptyView;
    /**
     * The adapter gets this same list from createAdapter, so showPage changes it in place and
     * notifies the adapter rather than swapping the list.
     */
    private final List<T> items = new ArrayList<>();
    private RecyclerView.Adapter<?> adapter;
    /**
     * The last page shown; a scroll to the end asks for pageNum + 1.
     */
    private int pageNum = 1;
    private int totalCount;
    /**
     * True from the moment a request is sent until showPage or showNoPage runs, so repeated
     * onScrolled calls send only one request.
     */
    private boolean loading;

    /** Makes the presenter and sets the title and the class filter's label. */
    protected abstract void setUp();

    protected abstract RecyclerView.Adapter<?> createAdapter(List<T> items);

    protected abstract void requestFilter();

    protected abstract void requestPage(int pageNum, int pageSize);

    /** Whether the filters have come, so that their popups can open. */
    protected abstract boolean hasFilter();

    protected abstract void openFilterPopup(View v);

    @Override
    protected int getLayoutId() {
        return R.layout.famous_activity_filter_list;
    }

    @Override
    protected void initView() {
        filterBar = findViewById(R.id.ll_filter_bar);
        classText = findViewById(R.id.tv_filter_class);
        sortText = findViewById(R.id.tv_filter_sort);
        normalText = findViewById(R.id.tv_filter_normal);
        // Runs after the text views are bound, because subclasses set classText here. It also runs
        // before requestFilter and requestPage below, which need the presenter it makes.
        setUp();
        classText.setOnClickListener(this);
        sortText.setOnClickListener(this);
        normalText.setOnClickListener(this);
        emptyView = findViewById(R.id.ev_filter_empty);
        recyclerView = findViewById(R.id.rv_filter_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Example: 20 items loaded, total 45, last visible position 19 with 20 adapter
                // items, so page 2 is asked for. Once items.size() reaches totalCount no more
                // requests go out. Before the first page arrives totalCount is 0, so scrolling
                // asks for nothing.
                if (!loading && items.size() < totalCount
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loading = true;
                    requestPage(pageNum + 1, PAGE_SIZE);
                }
            }
        });
        requestFilter();
        // Set as on the scroll path, so the flag is true whenever a request is outstanding.
        loading = true;
        requestPage(1, PAGE_SIZE);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        // Clicks that come before the filters are tracked but change no state and open nothing.
        if (!hasFilter()) {
            return;
        }
        v.setSelected(true);
        openFilterPopup(v);
    }

    /** A request that brought no page: the next scroll to the end asks again. */
    protected void showNoPage() {
        loading = false;
    }

    protected void showPage(int page, List<T> results, int total) {
        loading = false;
        // A page below 1 from the reply, such as 0, is treated as page 1, so it replaces the list
        // and scrolls back to the top instead of appending.
        pageNum = Math.max(1, page);
        if (pageNum == 1) {
            items.clear();
            recyclerView.scrollToPosition(0);
        }
        if (results != null) {
            items.addAll(results);
        }
        // Updated on every page; the scroll check compares the list size against this value.
        totalCount = total;
        adapter.notifyDataSetChanged();
        // The empty view shows only when the list is still empty after clearing and appending.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        emptyView.setTitle(getString(R.string.no_data));
    }

    public String getSortTxt() {
        return sortText.getText().toString();
    }

    public void setSortTxt(IFilterEntity sort) {
        sortText.setText(sort.showTxt());
    }

    public void setClassTxt(IFilterClass mainClass, IFilterClass extraClass) {
        classText.setText(extraClass.getClassName());
    }

    public void dismissClassPopup() {
        classText.setSelected(false);
    }

    public void dismissSortPopup() {
        sortText.setSelected(false);
    }

    public void dismissNormalPopup() {
        normalText.setSelected(false);
    }
}
