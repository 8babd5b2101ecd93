/*
 * Lists the user's internship applications as tabs by type, one page of PAGE_SIZE at a time.
 * load() records the page and the loading flag before it asks the presenter. The presenter answers
 * with showInterSignResult, or with badNet, and both clear the flag. The scroll listener asks for
 * pageNum + 1 only while hasMore is true and no request is open. Picking a tab or tapping the
 * empty view starts again from page 1.
 */
package com.obdatix.customer.jobs.job.ui;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.InternSignAdapter;
import com.obdatix.customer.jobs.job.contract.InternSignContract;
import com.obdatix.customer.jobs.job.entity.InternSignListBean;
import com.obdatix.customer.jobs.job.presenter.InternSignListPresenter;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

/**
 * The user's internship applications (/jobs/intern/sign/archive) by type: all, viewed by the
 * company, invited to an interview, not suitable; 20 a page, the next page loads at the end of the
 * list. A row opens the application (/jobs/sign_practice).
 */
@Route(path = "/jobs/intern/sign/archive")
public class InternSignArchiveActivity extends AbsBackActivity<InternSignContract.InternSignPresenter>
        implements InternSignContract.InternSignView {

    /**
     * The tab position doubles as the type sent to the presenter, so this order is the order of
     * the type values 0 to 3.
     */
    private static final String[] TYPES = {"全部", "被查看", "邀面试", "不合适"};
    private static final int PAGE_SIZE = 20;

    private final InternSignAdapter adapter = new InternSignAdapter();
    private TextView emptyView;
    private int type;
    /** The page asked for last; 1 is the first. */
    private int pageNum = 1;
    private boolean loading;
    private boolean hasMore;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intern_sign_archive;
    }

    @Override
    protected void initView() {
        setTitle("我的实习");
        new InternSignListPresenter(this);
        emptyView = findViewById(R.id.tv_intern_sign_empty);
        // The empty view is also the retry button after badNet, and it always asks for page 1 of
        // the current type.
        emptyView.setOnClickListener(v -> load(1));
        ListView listView = findViewById(R.id.lv_intern_sign);
        listView.setAdapter(adapter);
        // The id handed to the click listener is sent on as partJobApplyId.
        listView.setOnItemClickListener((parent, view, position, id) -> RouteBuilder.newInstance("/jobs/sign_practice")
                .withLong("partJobApplyId", id)
                .navigation(this));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // hasMore starts false and is set only by a result, so no next page is asked for
                // before the first page arrives. The loading check stops the repeated onScroll
                // calls at the bottom from sending the same request twice.
                if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    load(pageNum + 1);
                }
            }
        });

        TabLayout tabLayout = findViewById(R.id.tab_intern_sign);
        for (String name : TYPES) {
            tabLayout.addTab(tabLayout.newTab().setText(name));
        }
        // The tabs are added before the listener, so the first tab's selection fires nothing. The
        // load(1) at the end of initView makes the first request.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                type = tab.getPosition();
                load(1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        load(1);
    }

    /**
     * pageNum is set when the request leaves, so showInterSignResult reads the page of the latest
     * request.
     */
    private void load(int page) {
        pageNum = page;
        loading = true;
        presenter.getInternSignListByType(page, PAGE_SIZE, type);
    }

    @Override
    public void showInterSignResult(BaseResponse<InternSignListBean> result) {
        loading = false;
        InternSignListBean data = result.getData();
        if (data == null) {
            return;
        }
        // pageNum > 1 tells the adapter whether this is a first page or a later one.
        adapter.setData(data.getResults(), pageNum > 1);
        // For example, with totalCount 45, pages give 20, 40 and then 45 rows. hasMore is true
        // after the first two and false after the third.
        hasMore = adapter.getCount() < data.getTotalCount();
        emptyView.setText("暂无投递记录");
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void badNet() {
        loading = false;
        // A network failure shows the retry text only when nothing is listed. With rows already
        // shown, the list stays and the next scroll to the end tries again.
        if (adapter.getCount() == 0) {
            emptyView.setText("网络不给力，点击重试");
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
