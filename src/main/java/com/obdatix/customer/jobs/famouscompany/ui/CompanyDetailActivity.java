/*
 * Shows one company's detail page and pages through its part-time jobs. initView wires the views
 * and asks the detail presenter for the company together with jobs page 1; showData fills every
 * section from that answer. Later job pages and class changes go through the share presenter. Its
 * answers come back through the inner ShareView into showJobs, the one method that updates the
 * shared jobs list, page and total. The share button requests the mini URL used for the poster and
 * opens a popup whose buttons share to the chosen platform.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.KVBean;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.CompanyImageAdapter;
import com.obdatix.customer.jobs.famouscompany.adapter.CompanyJobAdapter;
import com.obdatix.customer.jobs.famouscompany.adapter.CompanyPhotoAdapter;
import com.obdatix.customer.jobs.famouscompany.adapter.PracticeAdapter;
import com.obdatix.customer.jobs.famouscompany.adapter.RequireAdapter;
import com.obdatix.customer.jobs.famouscompany.adapter.WelfareImageAdapter;
import com.obdatix.customer.jobs.famouscompany.contract.CompanyDetailContract;
import com.obdatix.customer.jobs.famouscompany.contract.ShareContract;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.customer.jobs.famouscompany.entity.RequireEntity;
import com.obdatix.customer.jobs.famouscompany.presenter.CompanyDetailPresenter;
import com.obdatix.customer.jobs.famouscompany.presenter.CompanySharePresenter;
import com.obdatix.lib.base.mvp.AbsActivity;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * A famous company's page: header, gallery (pictures and videos), environment photos, welfare,
 * hiring requirements, its part-time jobs by class (more pages as the page is scrolled to the end)
 * and its practices. The share button makes a poster of the company and shares it.
 * The company id comes as the string extra "id".
 */
@Route(path = "/jobs/famous_company_detail")
public class CompanyDetailActivity extends AbsActivity<CompanyDetailContract.Presenter> implements CompanyDetailContract.View2, View.OnClickListener {

    /**
     * Page size for every job request: the first page fetched with the detail, each later page and
     * each class switch.
     */
    static final int PAGE_SIZE = 10;
    /**
     * Page path and code width passed to getMiniUrl together with the company when sharing.
     */
    private static final String MINI_PAGE = "pages/famous/detail";
    private static final int MINI_CODE_WIDTH = 280;

    /**
     * Read once in initView through readCompanyId, which a subclass overrides to read a different
     * extra; every request sends this value.
     */
    protected String companyId;
    private CompanyDetailEntity companyDetail;
    private ShareContract.Presenter sharePresenter;

    private NestedScrollView scrollView;
    private QtsEmptyView emptyView;
    private ImageView bgView, logoView;
    private TextView titleView, nameView, descView, jobsEmptyView;
    private LinearLayout classifyLayout;
    private RecyclerView imagesRecycler, photosRecycler, welfareRecycler, requireRecycler, jobsRecycler, practicesRecycler;
    private View imagesLayout, photosLayout, welfareLayout, requireLayout, practicesLayout;
    private PopupWindow sharePopup;

    /**
     * Jobs shown so far across pages. The adapter holds this same list, so it is cleared and
     * appended in place and never replaced.
     */
    private final List<CompanyDetailEntity.PartJobResult> jobs = new ArrayList<>();
    private CompanyJobAdapter jobAdapter;
    /**
     * jobPage is the last page received, jobTotal the server's total for the current class and
     * classId the selected class, 0 for all. loadingJobs blocks a second request until showJobs
     * runs.
     */
    private int jobPage = 1;
    private int jobTotal;
    private int classId;
    private boolean loadingJobs;

    public static void startCompanyDetail(Context context, String id) {
        Intent intent = new Intent(context, CompanyDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_famous_company_detail;
    }

    /**
     * The company id of this screen's extras.
     */
    protected String readCompanyId() {
        return getIntent().getStringExtra("id");
    }

    @Override
    protected void initView() {
        new CompanyDetailPresenter(this);
        // The share presenter gets its own view object, so its callbacks land in ShareView rather
        // than in this activity's View2 methods.
        sharePresenter = new CompanySharePresenter(new ShareView());
        // Read before any request below, since both the scroll listener and the first detail
        // request send it.
        companyId = readCompanyId();

        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.ib_share).setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        scrollView = findViewById(R.id.sv_famous_detail);
        emptyView = findViewById(R.id.ev_famous_empty);
        bgView = findViewById(R.id.iv_famous_bg);
        logoView = findViewById(R.id.iv_famous_logo);
        nameView = findViewById(R.id.tv_famous_name);
        descView = findViewById(R.id.tv_famous_desc);
        imagesLayout = findViewById(R.id.ll_famous_images);
        imagesRecycler = findViewById(R.id.rv_famous_images);
        photosLayout = findViewById(R.id.ll_famous_photos);
        photosRecycler = findViewById(R.id.rv_famous_photos);
        welfareLayout = findViewById(R.id.ll_famous_welfare);
        welfareRecycler = findViewById(R.id.rv_famous_welfare);
        requireLayout = findViewById(R.id.ll_famous_require);
        requireRecycler = findViewById(R.id.rv_famous_require);
        classifyLayout = findViewById(R.id.ll_famous_classify);
        jobsRecycler = findViewById(R.id.rv_famous_jobs);
        jobsEmptyView = findViewById(R.id.tv_famous_jobs_empty);
        practicesLayout = findViewById(R.id.ll_famous_practices);
        practicesRecycler = findViewById(R.id.rv_famous_practices);

        imagesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photosRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        welfareRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        requireRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        jobsRecycler.setLayoutManager(new LinearLayoutManager(this));
        practicesRecycler.setLayoutManager(new LinearLayoutManager(this));
        // These lists sit inside the NestedScrollView. With their own nested scrolling off, the
        // outer view does the scrolling that the end-of-page listener watches. The two horizontal
        // galleries keep theirs.
        for (RecyclerView recycler : new RecyclerView[]{welfareRecycler, requireRecycler, jobsRecycler, practicesRecycler}) {
            recycler.setNestedScrollingEnabled(false);
        }
        jobAdapter = new CompanyJobAdapter(jobs);
        jobsRecycler.setAdapter(jobAdapter);

        // Scrolled to the end: the next page of jobs of the chosen class.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, x, y, oldX, oldY) -> {
            // canScrollVertically(1) being false means the bottom is reached. jobs.size() <
            // jobTotal stops paging once every job of the class is shown: with 23 jobs, 10 shown
            // requests page 2, 20 shown requests page 3, and 23 shown requests nothing.
            if (!v.canScrollVertically(1) && !loadingJobs && jobs.size() < jobTotal) {
                loadingJobs = true;
                sharePresenter.getJobList(companyId, jobPage + 1, PAGE_SIZE, classId);
            }
        });

        // The first page of jobs comes with the detail, and showData hands it to showJobs.
        presenter.getCompanyDetail(companyId, 1, PAGE_SIZE);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.ib_back) {
            finish();
        } else if (id == R.id.ib_share) {
            // Sharing needs the loaded detail for the poster, so the button does nothing before
            // showData has run.
            if (companyDetail != null) {
                // The popup opens right after the URL request starts, without waiting for its
                // answer.
                showProgress();
                sharePresenter.getMiniUrl(companyId, MINI_PAGE, MINI_CODE_WIDTH, companyDetail);
                showSharePopup();
            }
        } else if (id == R.id.tv_share_wechat) {
            // The popup's buttons use this same listener, and each passes its platform to
            // shareWithImage.
            sharePresenter.shareWithImage(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.tv_share_moments) {
            sharePresenter.shareWithImage(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.tv_share_qq) {
            sharePresenter.shareWithImage(SHARE_MEDIA.QQ);
        } else if (id == R.id.tv_share_cancel) {
            // sharePopup is not null here, because these buttons exist only inside it.
            sharePopup.dismiss();
        }
    }

    @Override
    public void showData(CompanyDetailEntity entity) {
        // Stored for the share button, which does nothing until this is set.
        companyDetail = entity;
        emptyView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        titleView.setText(entity.getName());
        nameView.setText(entity.getName());
        descView.setText(entity.getCompanyDesc());
        ImageLoaderProvider.getLoader().displayImage(bgView, entity.getBg());
        ImageLoaderProvider.getLoader().displayCircleImage(logoView, entity.getLogo());

        // Each section hides when its list is empty but still gets a fresh adapter, so a reload
        // replaces the earlier contents.
        imagesLayout.setVisibility(CollectionUtil.isEmpty(entity.getImages()) ? View.GONE : View.VISIBLE);
        imagesRecycler.setAdapter(new CompanyImageAdapter(this, entity.getImages()));
        photosLayout.setVisibility(CollectionUtil.isEmpty(entity.getPhotos()) ? View.GONE : View.VISIBLE);
        photosRecycler.setAdapter(new CompanyPhotoAdapter(this, entity.getPhotos()));
        welfareLayout.setVisibility(CollectionUtil.isEmpty(entity.getWelfares()) ? View.GONE : View.VISIBLE);
        welfareRecycler.setAdapter(new WelfareImageAdapter(entity.getWelfares()));
        // Requirements are mapped to icon entities first, so the emptiness check counts what will
        // be shown; a null list gives an empty one.
        List<RequireEntity> requires = buildRequires(entity.getRequirements());
        requireLayout.setVisibility(requires.isEmpty() ? View.GONE : View.VISIBLE);
        requireRecycler.setAdapter(new RequireAdapter(requires));
        // Tabs are drawn from the current classId, so a reload keeps the chosen class highlighted;
        // on first load classId is 0 and the all tab is selected.
        showClassifyTabs(entity.getClassifyTab());
        showJobs(entity.getPartJobs());

        CompanyDetailEntity.PagePractices practices = entity.getPractices();
        // A null page or an empty result list hides the section, and the adapter then gets null.
        boolean noPractice = practices == null || CollectionUtil.isEmpty(practices.getResults());
        practicesLayout.setVisibility(noPractice ? View.GONE : View.VISIBLE);
        practicesRecycler.setAdapter(new PracticeAdapter(noPractice ? null : practices.getResults()));
    }

    /**
     * The requirement texts with the icon of their kind; unknown kinds get the general icon.
     */
    private List<RequireEntity> buildRequires(List<KVBean> requirements) {
        List<RequireEntity> requires = new ArrayList<>();
        if (requirements != null) {
            for (KVBean requirement : requirements) {
                int icon;
                // Each comparison starts from the literal, so a null key falls through to the
                // general icon instead of throwing; for example, key "height" gets
                // famous_require_other.
                if ("education".equals(requirement.getKey())) {
                    icon = R.drawable.famous_require_education;
                } else if ("age".equals(requirement.getKey())) {
                    icon = R.drawable.famous_require_age;
                } else if ("sex".equals(requirement.getKey())) {
                    icon = R.drawable.famous_require_sex;
                } else {
                    icon = R.drawable.famous_require_other;
                }
                requires.add(new RequireEntity(requirement.getValue(), icon));
            }
        }
        return requires;
    }

    /**
     * "全部" (class 0) and the company's classes; choosing one reloads the jobs of that class.
     */
    private void showClassifyTabs(List<CompanyDetailEntity.ClassifyTab> tabs) {
        classifyLayout.removeAllViews();
        List<CompanyDetailEntity.ClassifyTab> all = new ArrayList<>();
        // The null entry stands for the all tab with class 0 and is placed first.
        all.add(null);
        if (tabs != null) {
            all.addAll(tabs);
        }
        for (final CompanyDetailEntity.ClassifyTab tab : all) {
            TextView tabView = (TextView) LayoutInflater.from(this).inflate(R.layout.famous_item_classify_tab, classifyLayout, false);
            final int tabClassId = tab == null ? 0 : tab.getClassId();
            tabView.setText(tab == null ? getString(R.string.famous_classify_all) : tab.getClassName());
            // The class id is stored as an Integer tag so that a click can find the tab of the new
            // class among the children.
            tabView.setTag(tabClassId);
            tabView.setSelected(tabClassId == classId);
            tabView.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                // Clicking the tab that is already selected does nothing. Another tab moves the
                // selection and requests page 1 of its class, which showJobs treats as a
                // replacement.
                if (tabClassId != classId) {
                    classId = tabClassId;
                    for (int i = 0; i < classifyLayout.getChildCount(); i++) {
                        View child = classifyLayout.getChildAt(i);
                        // equals compares the Integer tag with the autoboxed classId, so only the
                        // tab of the new class ends up selected.
                        child.setSelected(child.getTag().equals(classId));
                    }
                    loadingJobs = true;
                    sharePresenter.getJobList(companyId, 1, PAGE_SIZE, classId);
                }
            });
            classifyLayout.addView(tabView);
        }
    }

    /**
     * Page 1 replaces the jobs, a later page adds to them.
     */
    private void showJobs(CompanyDetailEntity.PartJobEntity page) {
        // Cleared first, even when the page is null, so scrolling can request again after any
        // answer.
        loadingJobs = false;
        if (page == null) {
            return;
        }
        // Page 1, or a page number of 0 or less, replaces the list: pageNum 0 and 1 clear it,
        // while pageNum 3 appends.
        if (page.getPageNum() <= 1) {
            jobs.clear();
        }
        if (page.getResults() != null) {
            jobs.addAll(page.getResults());
        }
        // The stored page is at least 1, so the next scroll request asks for page 2 or later.
        jobPage = Math.max(1, page.getPageNum());
        jobTotal = page.getTotalCount();
        jobAdapter.notifyDataSetChanged();
        // This empty text belongs to the jobs section only; the rest of the page stays visible.
        jobsEmptyView.setVisibility(jobs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showSharePopup() {
        // Built on first use and reused afterwards; the popup is focusable and closes on touches
        // outside it.
        if (sharePopup == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.famous_popup_share, null);
            content.findViewById(R.id.tv_share_wechat).setOnClickListener(this);
            content.findViewById(R.id.tv_share_moments).setOnClickListener(this);
            content.findViewById(R.id.tv_share_qq).setOnClickListener(this);
            content.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
            sharePopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sharePopup.setOutsideTouchable(true);
        }
        // Shown at the bottom of the window, full width, anchored to the decor view.
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showEmptyView() {
        scrollView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setTitle(getString(R.string.no_data));
        // No retry button here, unlike noNet.
        emptyView.showButton(false);
    }

    @Override
    public void noNet() {
        scrollView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setTitle(getString(R.string.net_work_msg));
        emptyView.showButton(true);
        // A tap anywhere on the empty view requests the detail again with page 1, and showData
        // then resets the jobs as well.
        emptyView.setOnClickListener(v -> presenter.getCompanyDetail(companyId, 1, PAGE_SIZE));
    }

    /**
     * The share presenter's view: the jobs of a class, and closing the share popup once shared.
     */
    private class ShareView implements ShareContract.View2 {

        @Override
        public void updateJobList(CompanyDetailEntity companyDetail) {
            // A null detail still reaches showJobs, so loadingJobs is cleared.
            showJobs(companyDetail == null ? null : companyDetail.getPartJobs());
        }

        @Override
        public void closeSharePopupWindow() {
            if (sharePopup != null) {
                sharePopup.dismiss();
            }
        }

        /**
         * Left empty because the share presenter is already kept in sharePresenter.
         */
        @Override
        public void withPresenter(ShareContract.Presenter presenter) {
        }

        @Override
        public Context getViewActivity() {
            return CompanyDetailActivity.this;
        }

        /**
         * Lifecycle binding and progress are delegated to the activity, so share requests are
         * bound to this screen's lifecycle and show progress on it.
         */
        @Override
        public <T> LifecycleTransformer<T> bindToLifecycle() {
            return CompanyDetailActivity.this.bindToLifecycle();
        }

        @Override
        public void showProgress() {
            CompanyDetailActivity.this.showProgress();
        }

        @Override
        public void showProgress(String msg) {
            CompanyDetailActivity.this.showProgress(msg);
        }

        @Override
        public void hideProgress() {
            CompanyDetailActivity.this.hideProgress();
        }

        @Override
        public void showToast(String msg) {
            ToastUtil.showShortStr(msg);
        }
    }
}
