/*
 * Builds a home feed of stacked sections in one RecyclerView: a head banner, up to three resource
 * entries, a today section, a titled job list and an end marker. It loads through the presenter on
 * first display and on pull-to-refresh. The section callbacks only add, replace or remove entries
 * in the adapters SparseArray, and nothing reaches the screen until updateVLayout rebuilds the
 * DelegateAdapter from that array in ascending key order. Paging runs through LoadMoreHelper,
 * which showJobList and showMoreJobList enable while the list is not total. The root view is
 * inflated once and reused whenever the view is created again.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.component.holder.ActivityHolder;
import com.obdatix.customer.jobs.job.LoadMoreHelper;
import com.obdatix.customer.jobs.job.adapter.EndAdapter;
import com.obdatix.customer.jobs.job.adapter.WorkListAdapter;
import com.obdatix.customer.jobs.job.adapter.JumpGroupAdapter;
import com.obdatix.customer.jobs.job.adapter.AtHomeTitleAdapter;
import com.obdatix.customer.jobs.job.adapter.AtHomeFirstAdapter;
import com.obdatix.customer.jobs.job.adapter.HeadBannerAdapter;
import com.obdatix.customer.jobs.job.contract.JobHomeContract;
import com.obdatix.customer.jobs.job.entity.AtHomeTitleBean;
import com.obdatix.customer.jobs.job.entity.JumpResource;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.customer.jobs.job.presenter.JobHomePresenter;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.loglib.LogUtil;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.ArrayList;
import java.util.List;

public class AtHomeJobFragment
        extends AbsFragment<JobHomeContract.JobHomePresenter>
        implements SwipeRefreshLayout.OnRefreshListener, ActivityHolder, JobHomeContract.JobHomeView {

    /**
     * These values set the per-type limits of the shared view pool in initViews. They also serve
     * as keys in adapters, where their ascending order fixes the order of the sections.
     */
    public static final int VIEW_TYPE_FIRST = 1;
    public static final int VIEW_TYPE_SECOND = 2;
    public static final int VIEW_TYPE_HEAD = 10;
    public static final int VIEW_TYPE_RES = 20;
    public static final int VIEW_TYPE_TODAY_JOB = 30;
    public static final int VIEW_TYPE_JOB_LIST = 40;
    public static final int VIEW_TYPE_MORE_TITLE = 50;
    /**
     * Base count of pooled views per type; the resource, today and job-list types get 1 or 2 more.
     */
    private static final int MAX_POOL_SIZE = 3;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private QtsEmptyView emptyView;
    private DelegateAdapter delegateAdapter;
    private RecyclerView.RecycledViewPool recycledPool;
    private LoadMoreHelper loadMoreHelper;
    private WorkListAdapter jobListAdapter;
    private EndAdapter endAdapter;
    private View rootView;
    private HeadBannerAdapter bannerAdapter;
    private JumpGroupAdapter resAdapter;
    /**
     * Section adapters keyed by the constants above. append replaces any entry with the same key,
     * and SparseArray walks its keys in ascending order, so refreshAdapters lays the sections out
     * as 10, 20, 30, 39, 40, 42.
     */
    private final SparseArray<DelegateAdapter.Adapter> adapters = new SparseArray<>(8);

    /**
     * Read from SPUtil.getSmallTaskSwitch in onViewCreated. When it is false, the resource and
     * today sections are removed, and the banner adapter receives false through setShowBanner.
     */
    boolean showBanner = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept in this field, so inflation, presenter creation and the first load
        // happen only once. A later onCreateView only refreshes the current job list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_at_home, container, false);
            new JobHomePresenter(this);
            initViews(rootView);
        } else {
            notifyJobList();
        }
        // The click-tracking page id is set on every onCreateView, including when the cached root
        // is returned.
        ClickTracker.pageId = 1030L;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showBanner = SPUtil.getSmallTaskSwitch(getContext());
    }

    @Override
    public void onRefresh() {
        // Ignores a refresh gesture that arrives before a presenter exists.
        if (presenter == null) {
            return;
        }
        loadHomeInfo();
    }

    private void loadHomeInfo() {
        presenter.performHomeInfo();
    }


    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        emptyView = view.findViewById(R.id.empty);
        recyclerView = view.findViewById(R.id.rv_list);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setLayoutManager(layoutManager);
        // A custom pool that caps the views kept per type. It is set on the list and also shared
        // with HeadBannerAdapter in showHead.
        recycledPool = new RecyclerView.RecycledViewPool();
        recycledPool.setMaxRecycledViews(VIEW_TYPE_FIRST, MAX_POOL_SIZE);
        recycledPool.setMaxRecycledViews(VIEW_TYPE_HEAD, MAX_POOL_SIZE);
        recycledPool.setMaxRecycledViews(VIEW_TYPE_RES, MAX_POOL_SIZE + 2);
        recycledPool.setMaxRecycledViews(VIEW_TYPE_TODAY_JOB, MAX_POOL_SIZE + 1);
        recycledPool.setMaxRecycledViews(VIEW_TYPE_JOB_LIST, MAX_POOL_SIZE + 2);
        recycledPool.setMaxRecycledViews(VIEW_TYPE_SECOND, MAX_POOL_SIZE);
        recycledPool.setMaxRecycledViews(VIEW_TYPE_MORE_TITLE, MAX_POOL_SIZE);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.setRecycledViewPool(recycledPool);
        loadMoreHelper = new LoadMoreHelper(recyclerView);
        // Paging stays off until showJobList knows whether more pages exist. The listener forwards
        // the page index that LoadMoreHelper supplies.
        loadMoreHelper.setLoadMoreAble(false);
        loadMoreHelper.setLoadMoreListener(new LoadMoreHelper.LoadMoreListener() {
            @Override
            public void onLoadMore(int loadMorePageIndex) {
                presenter.loadMoreJobList(loadMorePageIndex);
            }
        });
        // Shows the spinner right away and posts the first load to the view's message queue
        // instead of running it inline; refreshComplete hides the spinner.
        refreshLayout.setRefreshing(true);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadHomeInfo();
            }
        });
    }

    @Override
    public void updateVLayout() {
        // The section callbacks only change entries in adapters; this call is what puts them on
        // screen.
        refreshAdapters();
    }

    @Override
    public void showHead(List<JumpEntity> headEntities) {
        // Stops the previous banner's timer before replacing it, so only the newest banner adapter
        // keeps one running.
        if (bannerAdapter != null) {
            bannerAdapter.cancelTimer();
        }

        // Shares recycledPool and passes this fragment as the activity holder, together with fixed
        // tracking ids.
        bannerAdapter = new HeadBannerAdapter(recycledPool, this, new TrackPositionIdEntity(1001L, 1001L));
        bannerAdapter.updateDataSet(headEntities);
        bannerAdapter.setShowBanner(showBanner);
        adapters.append(VIEW_TYPE_HEAD, bannerAdapter);
    }

    @Override
    public void showRes(List<JumpEntity> jumpRes) {
        // Needs the switch on and at least 3 items, and keeps no more than the first 3. With 2
        // items the section is removed, with 3 all are kept, and with 5 items 0 to 2 are kept.
        if (showBanner && !CollectionUtil.isEmpty(jumpRes) && jumpRes.size() > 2) {
            List<JumpEntity> resList = new ArrayList<>();
            if (jumpRes.size() > 3) {
                for (int i = 0; i < jumpRes.size(); i++) {
                    if (i == 3) {
                        break;
                    }
                    resList.add(jumpRes.get(i));
                }
            } else {
                resList.addAll(jumpRes);
            }

            resAdapter = new JumpGroupAdapter();
            resAdapter.updateDataSet(resList);
            adapters.append(VIEW_TYPE_RES, resAdapter);
        } else {
            adapters.remove(VIEW_TYPE_RES);
        }
    }

    @Override
    public void showTodayJob(JumpResource jumpResource) {
        // Shown only with the switch on and a non-empty resources list; otherwise the section is
        // removed, just as in showEmptyTodayJob.
        if (showBanner && jumpResource != null && !CollectionUtil.isEmpty(jumpResource.resources)) {
            AtHomeFirstAdapter todayAdapter = new AtHomeFirstAdapter();
            todayAdapter.updateDataSet(jumpResource);
            adapters.append(VIEW_TYPE_TODAY_JOB, todayAdapter);
        } else {
            adapters.remove(VIEW_TYPE_TODAY_JOB);
        }
    }

    @Override
    public void showEmptyTodayJob() {
        adapters.remove(VIEW_TYPE_TODAY_JOB);
    }


    @Override
    public void showEmpty() {
        // Hides the list but leaves adapters untouched; the next refreshAdapters makes the list
        // visible again.
        recyclerView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImage(R.drawable.data_empty);
    }

    @Override
    public void showJobList(@NonNull List<WorkEntity> workEntityList, List<TTNativeExpressAd> adList, boolean isTotal) {
        // An empty list changes no sections; showEmptyJobList is what removes them. Each non-empty
        // call builds new adapters, which replace the old entries under the same keys.
        if (workEntityList.size() > 0) {
            jobListAdapter = new WorkListAdapter(getActivity());
            if (!CollectionUtil.isEmpty(adList)) {
                jobListAdapter.addAdDataSet(adList);
            }
            jobListAdapter.updateDataSet(workEntityList);

            AtHomeTitleAdapter titleAdapter = new AtHomeTitleAdapter();
            AtHomeTitleBean titleBean = new AtHomeTitleBean();
            titleBean.setTitle("精品推荐");
            titleBean.setContent("团团们都在做的热门兼职哦");

            titleAdapter.updateDataSet(titleBean);

            // Key 50 - 11 = 39 places the title just before the job list at 40, and the end marker
            // at 42 comes after both.
            adapters.append(VIEW_TYPE_MORE_TITLE - 11, titleAdapter);
            adapters.append(VIEW_TYPE_JOB_LIST, jobListAdapter);
            endAdapter = new EndAdapter();
            endAdapter.setEnd(isTotal);
            adapters.append(VIEW_TYPE_JOB_LIST + 2, endAdapter);
        }
        // Resets the helper and allows paging only while isTotal is false.
        if (loadMoreHelper != null) {
            loadMoreHelper.reset();
            loadMoreHelper.setLoadMoreAble(!isTotal);
        }
    }

    @Override
    public void showEmptyJobList() {
        adapters.remove(VIEW_TYPE_MORE_TITLE - 11);
        adapters.remove(VIEW_TYPE_JOB_LIST);
        adapters.remove(VIEW_TYPE_JOB_LIST + 2);
    }


    @Override
    public void showMoreJobList(@NonNull List<WorkEntity> workEntityList, boolean isTotal) {
        // Later pages are appended to the existing adapter. If no first page ever built one, the
        // result is dropped, although the end state is also left unchanged.
        if (jobListAdapter != null) {
            if (workEntityList.size() > 0) {
                jobListAdapter.addDataSet(workEntityList);
            }
            if (loadMoreHelper != null) {
                // initLoading prepares the helper for the next page. When isTotal is true, paging
                // turns off and setEnd(true) is passed to the end marker.
                loadMoreHelper.initLoading();
                loadMoreHelper.setLoadMoreAble(!isTotal);
            }
            if (endAdapter != null) {
                endAdapter.setEnd(isTotal);

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the banner timer here, as well as on replacement in showHead.
        if (bannerAdapter != null) {
            bannerAdapter.cancelTimer();
        }
    }

    @Override
    public void refreshComplete() {
        // The null check covers calls that arrive before initViews has run.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible only redraws the current job list, without reloading it.
        if (isVisibleToUser) {
            notifyJobList();
            LogUtil.d("++++++++++++++++setUserVisibleHint");
        }
    }

    /**
     * Rebuilds the section list from scratch: it clears the DelegateAdapter, adds each non-null
     * entry in key order, and notifies only when at least one section was added.
     */
    private void refreshAdapters() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        delegateAdapter.clear();
        for (int i = 0; i < adapters.size(); i++) {
            if (adapters.get(adapters.keyAt(i)) != null) {
                delegateAdapter.addAdapter(adapters.get(adapters.keyAt(i)));
            }
        }
        if (delegateAdapter.getAdaptersCount() != 0) {
            delegateAdapter.notifyDataSetChanged();
        }
    }

    private void notifyJobList() {
        // Skipped before the views exist and while a refresh is running.
        if (jobListAdapter != null && refreshLayout != null && !refreshLayout.isRefreshing()) {
            jobListAdapter.notifyDataSetChanged();
        }
    }
}
