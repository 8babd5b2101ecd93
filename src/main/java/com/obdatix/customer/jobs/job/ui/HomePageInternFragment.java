/*
 * Fetches internships for one keyword and shows them in the job list layout with its filter bar
 * hidden. The keyword comes from the searchKey argument or from showSearchResult; either way the
 * search runs once the view exists, and pulling to refresh repeats it. Each search replaces the
 * whole list, and an empty answer shows the empty view in place of the list.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.WorkListAdapter2;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.customer.jobs.job.entity.WorkListEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The internship results of the search page (first 20 matches of the keyword); a tap opens the
 * internship.
 */
public class HomePageInternFragment extends BaseFragment {

    /**
     * The adapter's backing list, refilled in place by each answer; item clicks look up entries in
     * it by position.
     */
    private final List<WorkEntity> practices = new ArrayList<>();
    private WorkListAdapter2 adapter;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private QtsEmptyView emptyView;
    private String keyword;

    /**
     * Packs the search key and the two position ids into the arguments that onCreateView reads.
     */
    public static HomePageInternFragment newInstance(boolean isFromSearch, String searchKey, long positionIdFir, long positionIdSec) {
        Bundle args = new Bundle();
        args.putBoolean("isFromSearch", isFromSearch);
        args.putString("searchKey", searchKey);
        args.putLong("positionIdFir", positionIdFir);
        args.putLong("positionIdSec", positionIdSec);
        HomePageInternFragment fragment = new HomePageInternFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.job_fragment_part_job_list, container, false);
        // The filter bar of the shared layout is hidden, since these results are not filtered.
        view.findViewById(R.id.filter_job_list).setVisibility(View.GONE);
        refreshLayout = view.findViewById(R.id.srl_job_list);
        listView = view.findViewById(R.id.lv_job_list);
        emptyView = view.findViewById(R.id.empty_job_list);
        adapter = new WorkListAdapter2(inflater.getContext(), practices);
        Bundle args = getArguments();
        if (args != null) {
            // The two position ids reach the adapter as one TrackPositionIdEntity; without
            // arguments the adapter gets none.
            adapter.setPositionIdEntity(new TrackPositionIdEntity(args.getLong("positionIdFir"), args.getLong("positionIdSec")));
            // A keyword already set, by showSearchResult or by an earlier view, wins over the
            // searchKey argument.
            if (keyword == null) {
                keyword = args.getString("searchKey");
            }
        }
        listView.setAdapter(adapter);
        // The row position indexes practices directly: tapping the third row opens
        // practices.get(2), passing its part job id as practiceId.
        listView.setOnItemClickListener((parent, item, position, id) -> RouteBuilder.newInstance("/jobs/interdetail")
                .withLong("practiceId", practices.get(position).getPartJobId())
                .navigation(getActivity()));
        refreshLayout.setOnRefreshListener(this::search);
        // Searches at once only when a keyword is known; otherwise the list waits for
        // showSearchResult.
        if (!TextUtils.isEmpty(keyword)) {
            search();
        }
        return view;
    }

    /**
     * Shows the internships matching the keyword (once the list is made, when it is not yet); an
     * empty keyword is ignored.
     */
    public void showSearchResult(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        this.keyword = keyword;
        // Before onCreateView the views are null, so the keyword is only stored here and the
        // search runs when the view is built.
        if (listView != null) {
            search();
        }
    }

    private void search() {
        // The refresh spinner runs until onComplete or onError turns it off.
        refreshLayout.setRefreshing(true);
        Map<String, String> map = new HashMap<>();
        map.put("query", keyword);
        // Always the first page of 20; no later page is ever requested.
        map.put("pageNum", "1");
        map.put("pageSize", "20");
        HttpServiceFactory.create(JobService.class).searchPractice(map)
                .compose(new DefaultTransformer<BaseResponse<WorkListEntity>>(getActivity()))
                .compose(this.<BaseResponse<WorkListEntity>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<WorkListEntity>>(getActivity()) {
                    @Override
                    public void onNext(BaseResponse<WorkListEntity> response) {
                        // Cleared before adding, so a repeated search or a refresh replaces the
                        // results; null data or null results count as empty.
                        practices.clear();
                        if (response.getData() != null && response.getData().getResults() != null) {
                            practices.addAll(response.getData().getResults());
                        }
                        adapter.notifyDataSetChanged();
                        boolean empty = practices.isEmpty();
                        // Empty results show the empty view, with its picture and no-data text, in
                        // place of the list.
                        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
                        if (empty) {
                            emptyView.setImage(R.drawable.data_empty);
                            emptyView.setTitle(getString(R.string.no_data));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first, then the spinner is stopped
                        // here, because onComplete does not follow an error.
                        super.onError(e);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }
}
