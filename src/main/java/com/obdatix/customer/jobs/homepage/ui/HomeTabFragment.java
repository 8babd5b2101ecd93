package com.obdatix.customer.jobs.homepage.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.ViewUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;
import com.obdatix.customer.jobs.homepage.component.holder.ActivityHolder;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.base.mvp.IPresenter;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A tab of the home page: a pull-to-refresh vlayout list of sections, an empty view, and the
 * exposure tracking the sections share (the views they register in computerMap are reported when
 * they come into sight; message 1000 asks for a new check).
 */
public abstract class HomeTabFragment<P extends IPresenter> extends AbsFragment<P>
        implements ActivityHolder, SwipeRefreshLayout.OnRefreshListener {

    /** Sent by the sections (and on scroll) when the visible views may have changed. */
    public static final int MSG_RECOMPUTE = 1000;

    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected QtsEmptyView emptyView;
    protected DelegateAdapter delegateAdapter;
    protected final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    protected final Map<String, ViewAndDataEntity> computerMap = new ConcurrentHashMap<>();

    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RECOMPUTE) {
                computeExposure();
            }
        }
    };

    private View rootView;
    /** Whether the list is moving; countdowns skip their redraws meanwhile. */
    protected boolean scrolling;

    /**
     * Creates the presenter (its constructor hands itself to this view).
     */
    protected abstract void createPresenter();

    /**
     * Requests the tab's data.
     */
    protected abstract void loadData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_fragment_tab, container, false);
            refreshLayout = rootView.findViewById(R.id.srl_home_tab);
            recyclerView = rootView.findViewById(R.id.rv_home_tab);
            emptyView = rootView.findViewById(R.id.empty_home_tab);
            refreshLayout.setOnRefreshListener(this);
            VirtualLayoutManager layoutManager = new VirtualLayoutManager(inflater.getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setRecycledViewPool(viewPool);
            // View types of the sections collide (several use 3, 9, 101), so no type sharing.
            delegateAdapter = new DelegateAdapter(layoutManager, false);
            recyclerView.setAdapter(delegateAdapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        handler.sendEmptyMessage(MSG_RECOMPUTE);
                    }
                }
            });
            emptyView.setOnClickListener(v -> onRefresh());
            createPresenter();
            loadData();
        }
        return rootView;
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    protected void showSections(List<DelegateAdapter.Adapter> sections) {
        computerMap.clear();
        delegateAdapter.setAdapters(sections);
        delegateAdapter.notifyDataSetChanged();
        hideEmptyView();
        handler.sendEmptyMessageDelayed(MSG_RECOMPUTE, 300);
    }

    /**
     * The presenters call this as their request starts, which may be on the request's thread, so
     * the spinner is set on the main thread.
     */
    public void setRefreshing(boolean flag) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> setRefreshing(flag));
        } else if (refreshLayout != null) {
            refreshLayout.setRefreshing(flag);
        }
    }

    /**
     * The tab's progress is its pull-to-refresh spinner.
     */
    @Override
    public void showProgress() {
        setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        setRefreshing(false);
    }

    /**
     * Status 2 is a network failure; anything else means no data.
     */
    public void showEmptyView(int status) {
        setRefreshing(false);
        recyclerView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        if (status == 2) {
            emptyView.setImage(R.drawable.no_net);
            emptyView.setTitle(getString(R.string.net_work_msg));
        } else {
            emptyView.setImage(R.drawable.data_empty);
            emptyView.setTitle(getString(R.string.no_data));
        }
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showEmptyView() {
        showEmptyView(3);
    }

    public void badNet() {
        showEmptyView(2);
    }

    public void showAllScreen() {
        hideEmptyView();
    }

    /**
     * The event prefixes of a section's exposures (prefixP + position) and clicks.
     */
    protected static StatisticsBean statBean(String prefixP, String prefixC) {
        StatisticsBean bean = new StatisticsBean();
        bean.setPrefix_P(prefixP);
        bean.setPrefix_C(prefixC);
        return bean;
    }

    protected static StatisticsMapBean stat(String prefixP, String prefixC) {
        return new StatisticsMapBean(statBean(prefixP, prefixC));
    }

    /**
     * Reports each registered view once per appearance on screen.
     */
    protected void computeExposure() {
        for (ViewAndDataEntity entity : computerMap.values()) {
            boolean visible = entity.view != null && entity.view.isShown() && ViewUtil.isVisible(entity.view);
            if (visible && !entity.isShow) {
                EventTracker.statisticNewEventActionP(entity.mPositionIdEntity, entity.mPositionThi, entity.jumpEntity);
            }
            entity.isShow = visible;
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.destroy();
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
