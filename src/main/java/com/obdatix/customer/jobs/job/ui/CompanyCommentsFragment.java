/*
 * Shows the first page of a company's reviews in a list that sits inside the host's scrollable
 * header layout. newInstance stores the company id in the arguments and onCreate reads it back.
 * The first onCreateView inflates the layout, builds the adapter and sends a single request, and
 * later calls reuse the cached view. The response either fills the adapter or reveals the empty
 * view, and getScrollableView hands the list to the host so its scroll layout can coordinate with
 * it.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.EvalRecyclerAdapter;
import com.obdatix.customer.jobs.job.entity.EvalPageResp;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseFragment;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.obdatix.common.view.scrollablelayout.helper.ScrollableContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyCommentsFragment extends BaseFragment implements ScrollableContainer {

    /**
     * Only page 1 of 5 items is ever requested; a full page switches the adapter footer on.
     */
    private static final int PAGE_SIZE = 5;
    private static final int FIRST_PAGE = 1;

    private View rootView;

    private QtsEmptyView emptyView;

    private RecyclerView commentList;

     private  EvalRecyclerAdapter commentAdapter;

    private Context context;

    private long companyId;

    public static CompanyCommentsFragment newInstance(long companyId){
        CompanyCommentsFragment fragment = new CompanyCommentsFragment();

        Bundle bundle = new Bundle();
        bundle.putLong("companyId", companyId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();

        if (getArguments() != null){
            companyId = getArguments().getLong("companyId", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and the request happen once per instance; when the pager recreates the view,
        // the cached rootView is detached from its old parent first, because Android refuses to
        // add a view that already has a parent.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.frag_company_comments,container,false);
            initViews();

            loadComments();
        }

        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    private void initViews(){
        emptyView = (QtsEmptyView) rootView.findViewById(R.id.tv_no_data);
        commentList = (RecyclerView) rootView.findViewById(R.id.base_list);

        // The footer stays hidden until a response brings a full page.
        commentAdapter = new EvalRecyclerAdapter(String.valueOf(companyId));
        commentAdapter.setShowFooter(false);
        commentList.setAdapter(commentAdapter);
        commentList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off so the outer scroll layout drives scrolling instead of the list.
        commentList.setNestedScrollingEnabled(false);
    }

    private void loadComments(){
        Map<String, String> params = new HashMap<>();
        // Request parameters are sent as strings: companyIds, pageNum and pageSize.
        params.put("companyIds", String.valueOf(companyId));
        params.put("pageNum", String.valueOf(FIRST_PAGE));
        params.put("pageSize", String.valueOf(PAGE_SIZE));

        HttpServiceFactory.create(JobService.class).getCompanyEval(params)
                .compose(new DefaultTransformer<>(getContext()))
                .subscribe(new ToastObserver<BaseResponse<EvalPageResp>>(getContext()) {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(BaseResponse<EvalPageResp> notifyListBoBaseResponse) {
                        EvalPageResp resp = notifyListBoBaseResponse.getData();
                        // Null data, a missing page info or an empty result list all show the
                        // empty view and leave the adapter untouched.
                        if (resp == null){
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            List evals = new ArrayList<>();
                            if (resp.getPageInfo() != null && !CollectionUtil.isEmpty(resp.getPageInfo().getResults())) {
                                evals.addAll(resp.getPageInfo().getResults());
                            }

                            if (CollectionUtil.isEmpty(evals)){
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                // With PAGE_SIZE 5, five results turn the footer on while three
                                // leave it hidden.
                                if (evals.size() >= PAGE_SIZE){
                                    commentAdapter.setShowFooter(true);
                                }
                                commentAdapter.updateDataSet(evals);
                            }
                        }
                    }
                });
    }

    @Override
    public View getScrollableView() {
        return commentList;
    }

}
