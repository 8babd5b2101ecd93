package com.obdatix.customer.jobs.job.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.JianzhiTagEntity;
import com.obdatix.customer.jobs.job.adapter.WorkListAdapter2;
import com.obdatix.customer.jobs.job.contract.PartJobListContract;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.customer.jobs.job.presenter.PartJobListPresenter2;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.jump.RouteJumper;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The jobs of a tag (/jobs/work_tag): extras tagId (or labelData), or a promotion (isPromotion
 * with classIds, title, image). The tag's name and picture head the list.
 */
@Route(path = "/jobs/work_tag")
public class WorkTagActivity extends AbsBackActivity<PartJobListContract.PartJobListPresenter>
        implements PartJobListContract.PartJobListView {

    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private QtsEmptyView emptyView;
    private ImageView tagImage;
    private TextView tagName, tagDesc;
    private final List<WorkEntity> works = new ArrayList<>();
    private WorkListAdapter2 adapter;
    private boolean loadMoreEnabled;

    @Override
    protected int getLayoutId() {
        return R.layout.job_activity_work_tag;
    }

    @Override
    protected void initView() {
        setTitle("兼职标签");
        refreshLayout = findViewById(R.id.srl_work_tag);
        listView = findViewById(R.id.lv_work_tag);
        emptyView = findViewById(R.id.empty_work_tag);
        tagImage = findViewById(R.id.iv_work_tag);
        tagName = findViewById(R.id.tv_work_tag_name);
        tagDesc = findViewById(R.id.tv_work_tag_desc);
        adapter = new WorkListAdapter2(this, works);
        adapter.setPositionIdEntity(new TrackPositionIdEntity(1060L, 1001L));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            WorkEntity work = works.get(position);
            if (work.getObjectType() == 2) {
                RouteJumper.jump(this, work.getResourceLocation());
            } else {
                RouteBuilder.newInstance("/jobs/workdetail").withLong("partJobId", work.getPartJobId()).navigation(this);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (loadMoreEnabled && total > 0 && first + visible >= total) {
                    loadMoreEnabled = false;
                    presenter.loadMore();
                }
            }
        });
        refreshLayout.setOnRefreshListener(() -> presenter.refresh());
        emptyView.setOnClickListener(v -> {
            refreshLayout.setRefreshing(true);
            presenter.refresh();
        });
        new PartJobListPresenter2(this, getIntent().getExtras());
        refreshLayout.setRefreshing(true);
        presenter.task();
    }

    @Override
    public void onRequestTag(JianzhiTagEntity tag) {
        if (tag == null) {
            return;
        }
        setTitle(tag.getName());
        tagName.setText(tag.getName());
        tagDesc.setText(tag.getDescription());
        tagDesc.setVisibility(TextUtils.isEmpty(tag.getDescription()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(tag.getImage())) {
            ImageLoaderProvider.getLoader().displayImage(tagImage, tag.getImage());
        }
    }

    @Override
    public void onLoadComplete() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadList(List<WorkEntity> list, JianzhiTagEntity tagMode) {
        works.clear();
        works.addAll(list);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNoData() {
        showEmpty(R.drawable.data_empty, getString(R.string.no_data));
    }

    @Override
    public void setNetError() {
        showEmpty(R.drawable.no_net, getString(R.string.net_work_msg));
    }

    private void showEmpty(int image, String title) {
        refreshLayout.setRefreshing(false);
        emptyView.setImage(image);
        emptyView.setTitle(title);
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        loadMoreEnabled = enable;
    }

    @Override
    public boolean isAdded() {
        return !isFinishing();
    }
}
