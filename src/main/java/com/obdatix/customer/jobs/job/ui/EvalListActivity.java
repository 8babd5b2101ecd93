/*
 * Shows a company's reviews page by page. initView asks the presenter for the company's summary
 * and the first page, and the answers come back through showScore, showType and showList. The
 * fields pageNum, loading and end carry the paging state between loadPage and showList, and every
 * page request uses the category held in type. Scrolling to the last row asks for the next page,
 * and choosing a category starts again at page one.
 */
package com.obdatix.customer.jobs.job.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.EvalRecyclerAdapter;
import com.obdatix.customer.jobs.job.contract.EvaluationContract;
import com.obdatix.customer.jobs.job.entity.EvalBean;
import com.obdatix.customer.jobs.job.entity.EvalPageResp;
import com.obdatix.customer.jobs.job.entity.EvalTagBean;
import com.obdatix.customer.jobs.job.presenter.CompanyEvalPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.quanovan.mobile.analytics.track.click.ClickTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * All reviews of a company (extra companyId): the average score, the categories to filter by,
 * and the reviews of the chosen category, more pages as the list is scrolled to its end.
 */
@Route(path = "/jobs/eval_list")
public class EvalListActivity extends AbsBackActivity<EvaluationContract.EvaluationPresenter> implements EvaluationContract.EvaluationView {

    private String companyId;
    private TextView scoreView;
    private LinearLayout tagLayout;
    private RecyclerView recyclerView;
    private QtsEmptyView emptyView;
    private EvalRecyclerAdapter adapter;
    /**
     * Reviews from all pages loaded so far for the current category; the adapter is given this
     * list after each page.
     */
    private final List<EvalBean> evals = new ArrayList<>();
    private int type = CompanyEvalPresenter.TYPE_DEFAULT;
    /**
     * Page of the request sent last. loadPage sets it before the answer comes, so showList can
     * tell a first page from a later one.
     */
    private int pageNum = 1;
    private boolean end;
    /**
     * True from the time a request is sent until its page reaches showList, so scrolling cannot
     * send a second request for the same page.
     */
    private boolean loading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eval_list;
    }

    @Override
    protected void initView() {
        setTitle(R.string.company_eval_title);
        companyId = RouteParamParser.parse(getIntent().getExtras(), "companyId", "");
        // Created before the fetch calls below, which go through the presenter field.
        new CompanyEvalPresenter(this);

        scoreView = findViewById(R.id.tv_eval_score);
        tagLayout = findViewById(R.id.ll_eval_tags);
        emptyView = findViewById(R.id.ev_eval_empty);
        recyclerView = findViewById(R.id.rv_eval_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EvalRecyclerAdapter(companyId);
        adapter.setShowFooter(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires once the last row is visible. With 20 rows loaded, a last visible position
                // of 19 reaches 20 - 1 and asks for the next page, unless a request is running or
                // the last page has already come.
                if (!loading && !end && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadPage(pageNum + 1);
                }
            }
        });

        presenter.fetchEvaluateInfo(companyId);
        loadPage(1);
    }

    private void loadPage(int page) {
        loading = true;
        pageNum = page;
        presenter.fetchEvaluateListInfo(type, page, companyId);
    }

    @Override
    public void showScore(EvalPageResp.AvgBean avg) {
        scoreView.setText(getString(R.string.company_eval_score, StringUtil.getNoNullString(avg.getAvgScore())));
    }

    /**
     * One chip per category; choosing one loads its reviews from the first page.
     */
    @Override
    public void showType(List<EvalTagBean> tags) {
        // Old chips are removed first, so a repeated answer does not add them twice; a null list
        // leaves no chips.
        tagLayout.removeAllViews();
        if (tags == null) {
            return;
        }
        for (final EvalTagBean tag : tags) {
            TextView tagView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_eval_tag, tagLayout, false);
            tagView.setText(getString(R.string.company_eval_tag, tag.getClassificationName(), tag.getCount()));
            tagView.setTag(tag.getClassificationKey());
            // The chip of the category in use starts selected; that is TYPE_DEFAULT until the user
            // chooses one.
            tagView.setSelected(tag.getClassificationKey() == type);
            tagView.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                type = tag.getClassificationKey();
                for (int i = 0; i < tagLayout.getChildCount(); i++) {
                    View child = tagLayout.getChildAt(i);
                    // Each chip's tag holds its category key, so only the chip whose key matches
                    // the chosen type stays selected.
                    child.setSelected(child.getTag().equals(type));
                }
                loadPage(1);
            });
            tagLayout.addView(tagView);
        }
    }

    /**
     * @param isEnd whether this is the last page
     */
    @Override
    public void showList(List<EvalBean> data, boolean isEnd) {
        loading = false;
        end = isEnd;
        // A first page, whether the initial one or one after a category switch, replaces the list
        // and scrolls back to the top; later pages are appended.
        if (pageNum == 1) {
            evals.clear();
            recyclerView.scrollToPosition(0);
        }
        evals.addAll(data);
        adapter.updateDataSet(evals);
        // Whether the empty view shows depends on all rows loaded so far, not on this page alone.
        emptyView.setVisibility(evals.isEmpty() ? View.VISIBLE : View.GONE);
        emptyView.setTitle(getString(R.string.no_data));
    }

    @Override
    protected void onDestroy() {
        presenter.clearAllFetch();
        super.onDestroy();
    }
}
