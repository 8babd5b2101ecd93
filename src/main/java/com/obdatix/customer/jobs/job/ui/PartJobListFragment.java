/*
 * The part-time job list with its filters and paging; a subclass can reuse it by overriding reload
 * or onWorkClick. The view is built once and kept in rootView, and PartJobListPresenter is created
 * then with the fragment arguments. The presenter holds the query and fills the list through the
 * View2 callbacks: addData, setNoData, setNetError and onLoadComplete. Filter picks either go to
 * the presenter or change areaIds and clearingForms, which the presenter reads back through
 * getAreaId and getClearingForm, then reload. The loading flag is set when a next page is asked
 * for and cleared by onLoadComplete, setNoData or setNetError.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkListHeaderEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.WorkListAdapter2;
import com.obdatix.customer.jobs.job.component.FilterView;
import com.obdatix.customer.jobs.job.contract.JobListContract;
import com.obdatix.customer.jobs.job.entity.SearchHistoryBean;
import com.obdatix.customer.jobs.job.entity.SearchHistoryItemBean;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.customer.jobs.job.presenter.PartJobListPresenter;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list of part-time jobs with its filters (class, area, sort order, clearing form), 20 a
 * page, more as the list reaches its end. Its arguments (see PartJobListPresenter) choose a
 * class (classificationId, classLevel) or a search (isFromSearch, searchKey).
 */
public class PartJobListFragment extends AbsFragment<JobListContract.Presenter> implements JobListContract.View2 {

    /** Set when the home tags change; the list reloads the next time it shows. */
    public static boolean needRefresh = false;

    protected SwipeRefreshLayout refreshLayout;
    protected ListView listView;
    protected FilterView filterView;
    protected QtsEmptyView emptyView;
    private WorkListAdapter2 adapter;
    private final List<WorkEntity> works = new ArrayList<>();
    /**
     * Holds one key, "area", and the newest area choice replaces the last one.
     */
    private final Map<String, String> areaIds = new HashMap<>();
    /**
     * Holds at most the one clearing form picked last.
     */
    private final List<String> clearingForms = new ArrayList<>();
    private boolean loadMoreEnabled;
    private boolean loading;
    private View rootView;

    public static PartJobListFragment newInstance(Bundle args) {
        PartJobListFragment fragment = new PartJobListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept, so when the fragment's view is made again the same views, listeners
        // and presenter return. task() then runs only once per fragment.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.job_fragment_part_job_list, container, false);
            refreshLayout = rootView.findViewById(R.id.srl_job_list);
            listView = rootView.findViewById(R.id.lv_job_list);
            filterView = rootView.findViewById(R.id.filter_job_list);
            emptyView = rootView.findViewById(R.id.empty_job_list);
            refreshLayout.setOnRefreshListener(this::reload);
            emptyView.setOnClickListener(v -> reload());
            adapter = new WorkListAdapter2(inflater.getContext(), works);
            listView.setAdapter(adapter);
            // The position indexes works directly; the list has no header rows here.
            listView.setOnItemClickListener((parent, view, position, id) -> onWorkClick(works.get(position)));
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    // Next pages are asked for only after setPullLoadEnable(true) and while no
                    // load is open. Then loading stays true until one of the presenter's load
                    // callbacks clears it.
                    if (loadMoreEnabled && !loading && total > 0 && first + visible >= total) {
                        loading = true;
                        presenter.setListLoadMore();
                    }
                }
            });
            filterView.setOnFilterListener(new FilterView.OnFilterListener() {
                @Override
                public void onClassChosen(int parentId, int childId, String name, int level) {
                    // Unlike the other picks, a class pick only turns the spinner on here and
                    // leaves the reload to the presenter's handleResult.
                    setRefreshing(true);
                    presenter.handleResult(parentId, childId, name, level);
                }

                @Override
                public void onAreaChosen(String areaId) {
                    areaIds.put("area", areaId);
                    reload();
                }

                @Override
                public void onSortChosen(String sortRule) {
                    presenter.setSortRules(sortRule);
                    reload();
                }

                @Override
                public void onClearingChosen(String clearingForm) {
                    clearingForms.clear();
                    clearingForms.add(clearingForm);
                    reload();
                }
            });
            // The constructor result is not kept, so building the presenter is what fills the
            // presenter field used by every listener above and by task().
            new PartJobListPresenter(this, getArguments());
            presenter.task();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // needRefresh is static, so one flag serves every list. The first list that resumes with
        // hasNotRefresh() true clears it and reloads, and the others skip it.
        if (needRefresh && presenter != null && presenter.hasNotRefresh()) {
            needRefresh = false;
            reload();
        }
    }

    protected void reload() {
        setRefreshing(true);
        // The spinner goes on first, so it shows during the request; hideProgress, onLoadComplete
        // and the error callbacks turn it off.
        presenter.setListReload();
    }

    protected void onWorkClick(WorkEntity work) {
        // Type 2 rows are jumps to their resourceLocation and skip the click statistics. Every
        // other row is counted and opens /jobs/workdetail with its partJobId.
        if (work.getObjectType() == 2) {
            RouteJumper.jump(getActivity(), work.getResourceLocation());
            return;
        }
        presenter.statisticsListClick(work);
        RouteBuilder.newInstance("/jobs/workdetail").withLong("partJobId", work.getPartJobId()).navigation(getActivity());
    }

    @Override
    public void initView(boolean fromSearch, String searchKey, long positionIdFirst, long positionIdSecond, String tagId) {
        // A search has no filters: its list is the search's results.
        filterView.setVisibility(fromSearch ? View.GONE : View.VISIBLE);
        // The two position ids go to the adapter as its TrackPositionIdEntity.
        adapter.setPositionIdEntity(new TrackPositionIdEntity(positionIdFirst, positionIdSecond));
    }

    @Override
    public void cityHasNotOpen() {
        setRefreshing(false);
        showEmpty(R.drawable.data_empty, "你所在的城市暂未开通");
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void onGetInitSortList(WorkListHeaderEntity header) {
        filterView.setHeader(header);
    }

    @Override
    public Map<String, String> getAreaId() {
        return areaIds;
    }

    @Override
    public List<String> getClearingForm() {
        return clearingForms;
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        setRefreshing(false);
    }

    @Override
    public void setNetError() {
        // The load-more lock is released on failure as well, so a later scroll to the end can ask
        // again.
        loading = false;
        setRefreshing(false);
        showEmpty(R.drawable.no_net, getString(R.string.net_work_msg));
    }

    @Override
    public void setNoData() {
        loading = false;
        setRefreshing(false);
        // The rows are emptied before the empty view shows, so a filter with no matches leaves
        // nothing behind it.
        works.clear();
        adapter.notifyDataSetChanged();
        showEmpty(R.drawable.data_empty, getString(R.string.no_data));
    }

    private void showEmpty(int image, String title) {
        emptyView.setImage(image);
        emptyView.setTitle(title);
        emptyView.setVisibility(View.VISIBLE);
        // showEmpty and setDataSuccess swap the same two views, so only one of them is visible at
        // a time.
        listView.setVisibility(View.GONE);
    }

    @Override
    public void setDataSuccess() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        loadMoreEnabled = enable;
    }

    @Override
    public void setAdapterNull() {
        works.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addData(List<WorkEntity> list, TrackPositionIdEntity trackPositionId) {
        // The presenter hands over the whole list loaded so far.
        if (list != works) {
            // When the presenter passes works itself, the copy is skipped; clearing it first would
            // empty the very list about to be added back.
            works.clear();
            works.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadComplete() {
        // Ends both kinds of load: it unlocks load-more and stops the pull-to-refresh spinner.
        loading = false;
        setRefreshing(false);
    }

    @Override
    public void onHistoryDataInited(SearchHistoryBean history, List<SearchHistoryItemBean> items) {
        // The search page shows the history itself.
    }

    @Override
    public void setWorkText(String text) {
        // The presenter's class name is written into the filter bar's class label.
        filterView.setClassText(text);
    }
}
