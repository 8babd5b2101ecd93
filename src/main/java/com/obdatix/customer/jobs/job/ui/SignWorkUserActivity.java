/*
 * Shows a paged list of winners admitted for a job. initView requires intent extras and passes
 * them to SignWinnersPresenter. It then sets up a ListView with SignWinnerAdapter and a
 * LoadMoreSwipeRefreshLayout, where pull-to-refresh calls M.refresh() and load-more calls
 * M.load(), shows the spinner and calls M.task(). onLoaded replaces the list on page 1, appends on
 * later pages and turns load-more on while items remain; onComplete stops whichever spinner is
 * running.
 */
package com.obdatix.customer.jobs.job.ui;

import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.LoadMoreSwipeRefreshLayout;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.component.SignWinnerAdapter;
import com.obdatix.customer.jobs.job.contract.WinnersContract;
import com.obdatix.customer.jobs.job.entity.SignWinnersEntity;
import com.obdatix.customer.jobs.job.entity.WinnerEntity;
import com.obdatix.customer.jobs.job.presenter.SignWinnersPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import java.util.List;

@Route(path = "/jobs/sign_work_user")
public class SignWorkUserActivity extends AbsBackActivity<WinnersContract.WinnersPresenter> implements WinnersContract.WinnersView {
    private LoadMoreSwipeRefreshLayout refreshLayout;
    /**
     * Holds only the latest page from onLoaded, not the whole list.
     */
    List<WinnerEntity> winnerList;
    private SignWinnerAdapter winnerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_winner;
    }

    @Override
    public void initView() {
        if (getIntent().getExtras() == null) {
            showToast(getString(R.string.extras_error));
            finish();
            return;
        }
        // Created only after the extras check, so it always gets a non-null bundle.
        new SignWinnersPresenter(this,getIntent().getExtras());

        setTitle("录取名单");
        setBackVisible(true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        ListView baseList = (ListView) findViewById(R.id.base_list);
        baseList.setDivider(null);

        winnerAdapter = new SignWinnerAdapter(this);
        baseList.setAdapter(winnerAdapter);

        refreshLayout = (LoadMoreSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // The refresh call is posted to the UI thread before M.refresh() runs.
        refreshLayout.setOnRefreshListener(() -> runOnUiThread(() -> M.refresh()));
        refreshLayout.setOnLoadListener(() -> M.load());
        // Posted so the spinner is set after the current layout pass.
        refreshLayout.post(() -> refreshLayout.setRefreshing(true));
        M.task();
    }

    public void showToast(String msg) {
        ToastUtil.showShortStr(msg);
    }

    @Override
    public void onLoaded(SignWinnersEntity result, int pageNum, int pageSize) {
        // An empty page turns load-more off; page 1 shows a no-jobs message and later pages the
        // no-more-data string.
        if (CollectionUtil.isEmpty(result.getWinnerVO())) {
            refreshLayout.setPullLoadEnable(false);
            if (pageNum == 1) {
                showToast("没有兼职信息");
            } else {
                showToast(getString(R.string.no_more_data));
            }
        } else {
            // More items remain when the total exceeds those received so far. E.g. with total 45,
            // page 3, size 20 and 5 items, 45 > 40 + 5 is false, so load-more is not turned on.
            if (result.getTotalCount() > ((pageNum - 1) * pageSize + result.getWinnerVO().size())) {
                refreshLayout.setPullLoadEnable(true);
            }
            winnerList = result.getWinnerVO();
            // Page 1 replaces the adapter's list, so a pull-to-refresh drops earlier pages.
            if (pageNum == 1) {
                winnerAdapter.setmList(winnerList);
            } else {
                winnerAdapter.addAll(winnerList);
            }
            winnerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onComplete() {
        // Each spinner is stopped only if it is running, so this serves both a refresh and a load.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.setLoading(false);
        }
    }
}
