/*
 * Loads the sign-ups of one state page by page through SignPresenter and keeps them in one list
 * that is given to SignAdapter. A refresh, triggered by pull-down, the broadcast or first display,
 * asks for page 1 and replaces the list. Pulling up asks for the page after the last one shown and
 * appends it. Results arrive in onGetSignJobList, which also decides whether more pages can load;
 * netNull only ends the spinners. Long-press actions go through the presenter, whose results
 * return as onDeletepartJob and showComplainDialog.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdatix.common.component.LoadMoreSwipeRefreshLayout;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.SignAdapter;
import com.obdatix.customer.jobs.job.contract.SignContract;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.SignBean;
import com.obdatix.customer.jobs.job.entity.SignListBean;
import com.obdatix.customer.jobs.job.presenter.SignPresenter;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.obdatix.mobile.qtsui.dialog.sheet.ActionSheetBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the user's sign-ups (signType "all", "hadSend", "onGoing" or "isOver"), paged by
 * pulling up. A tap opens the sign-up; a long press offers to delete an ended one or to show the
 * state of its complaint. The list reloads on UPDATE_SIGN_FRAGMENT_DATA (sent after a cancel or a
 * new sign-up).
 */
public class SignArchiveFragment extends AbsFragment<SignContract.Presenter> implements SignContract.View {

    /**
     * Sent with every request; loading more is switched off once the list holds the server's total
     * count.
     */
    private static final int PAGE_SIZE = 20;

    private String signType;
    /**
     * The last page shown, and the page asked for last.
     */
    private int pageNum = 1;
    /**
     * pageNum changes only when a result arrives, so after a failed load the next pull-up asks for
     * the same page again.
     */
    private int requestedPage = 1;
    private final List<SignBean> signs = new ArrayList<>();
    private SignAdapter signAdapter;
    private LoadMoreSwipeRefreshLayout refreshLayout;
    private TextView emptyView;

    /**
     * Registered only for the view's lifetime, from onViewCreated to onDestroyView.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public static SignArchiveFragment newInstance(String signType) {
        SignArchiveFragment fragment = new SignArchiveFragment();
        Bundle args = new Bundle();
        args.putString("signType", signType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_archive, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set by newInstance and sent with every list request.
        signType = getArguments().getString("signType");
        new SignPresenter(this, getArguments());
        emptyView = view.findViewById(R.id.tv_empty);
        ListView listView = view.findViewById(R.id.base_list);
        signAdapter = new SignAdapter(getActivity(), presenter);
        signAdapter.setmList(signs);
        listView.setAdapter(signAdapter);
        // The adapter's item id is used as the partJobApplyId, so SignAdapter must return that id
        // from getItemId.
        listView.setOnItemClickListener((parent, v, position, id) ->
                RouteBuilder.newInstance("/jobs/sign_detail").withLong("partJobApplyId", id).navigation(getActivity()));
        listView.setOnItemLongClickListener((parent, v, position, id) -> {
            showActions(position);
            return true;
        });
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this::refresh);
        refreshLayout.setOnLoadListener(() -> {
            // After pages 1 and 2 have loaded, for example, this asks for page 3.
            requestedPage = pageNum + 1;
            presenter.getSignJobList(requestedPage, PAGE_SIZE, signType, null, null);
        });
        getActivity().registerReceiver(refreshReceiver, new IntentFilter("UPDATE_SIGN_FRAGMENT_DATA"));
        // Shows the spinner for the first load, which no pull gesture started.
        refreshLayout.setRefreshing(true);
        refresh();
    }

    private void refresh() {
        requestedPage = 1;
        presenter.getSignJobList(requestedPage, PAGE_SIZE, signType, null, null);
    }

    /**
     * An ended sign-up (status 10, 100, 110, 120, 130) can be deleted; one the user complained
     * about shows its complaint's state.
     */
    private void showActions(final int position) {
        final SignBean sign = signs.get(position);
        int status = sign.getStatus();
        final boolean ended = status == 10 || status == 100 || status == 110 || status == 120 || status == 130;
        final boolean complained = sign.getComplaintId() != 0;
        // Texts and clicks are filled in step, so sheet item i runs click i; a sign-up that is
        // neither ended nor complained about gets no sheet.
        List<String> texts = new ArrayList<>();
        List<View.OnClickListener> clicks = new ArrayList<>();
        if (ended) {
            texts.add("删除报名");
            clicks.add(v -> new QtsDialog.Builder(getActivity())
                    .withTitle("提示")
                    .withContent("确定删除这条报名记录吗？")
                    .withPositive("删除")
                    .withNegative("取消")
                    .withOnPositiveClickListener((view, dialog) -> {
                        dialog.dismiss();
                        // The list position goes to the presenter along with the sign-up.
                        presenter.deletepartJob(sign, position);
                    })
                    .withOnNegativeClickListener((view, dialog) -> dialog.dismiss())
                    .show());
        }
        if (complained) {
            texts.add("投诉进度");
            clicks.add(v -> presenter.getComplainStatus(0, sign.getPartJobApplyId()));
        }
        if (!texts.isEmpty()) {
            ActionSheetBuilder.with(getActivity())
                    .withItemTexts(texts.toArray(new String[0]))
                    .withItemClicks(clicks.toArray(new View.OnClickListener[0]))
                    .show();
        }
    }

    @Override
    public void onGetSignJobList(SignListBean signList) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // Page 1 replaces the list; any other page is appended.
        if (requestedPage == 1) {
            signs.clear();
        }
        pageNum = requestedPage;
        if (signList.getResults() != null) {
            signs.addAll(signList.getResults());
        }
        signAdapter.notifyDataSetChanged();
        // With a total of 45, pull-up stays enabled at 40 items and turns off at 45.
        refreshLayout.setPullLoadEnable(signs.size() < signList.getTotalCount());
        // Reset on each result because netNull may have replaced the text with the network error.
        emptyView.setText("暂无报名记录");
        emptyView.setVisibility(signs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDeletepartJob(int index) {
        signAdapter.removeItem(index);
        emptyView.setVisibility(signs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showComplainDialog(int complainType, ComplainInfoResp complainInfo) {
        new QtsDialog.Builder(getActivity())
                .withTitle("投诉进度")
                .withContent(complainInfo.getPrompt())
                .withPositive("知道了")
                .withSinglePositive(true)
                .withOnPositiveClickListener((view, dialog) -> dialog.dismiss())
                .show();
    }

    @Override
    public void netNull() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // When items are already shown, a failed request keeps them and shows no error.
        if (signs.isEmpty()) {
            emptyView.setText(R.string.noNetError);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so broadcasts stop reaching a fragment
        // that has no views.
        getActivity().unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }
}
