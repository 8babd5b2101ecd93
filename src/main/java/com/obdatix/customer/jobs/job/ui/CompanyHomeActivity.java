/*
 * Drives a company home screen: a collapsing header with logo and name above a two-page ViewPager
 * holding a summary page and a reviews page. initView wires the views, installs a scroll listener
 * that fades the header and slides in a title, and asks the presenter to load. setCompanyWithData
 * is the callback that fills the header, share fields and review count and only then builds the
 * pager. The fragments list is shared by the pager adapter, onPageSelected and the scroll layout
 * helper, which is pointed at the scrollable view of the page in view.
 */
package com.obdatix.customer.jobs.job.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.ShareContentClassifys;
import com.obdatix.common.util.DensityUtil;
import com.obdatix.common.util.ShareUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.view.scrollablelayout.ScrollableLayout;
import com.obdatix.common.view.scrollablelayout.helper.ScrollableContainer;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.CompanyInfoContract;
import com.obdatix.customer.jobs.job.entity.CompanySummaryEntity;
import com.obdatix.customer.jobs.job.presenter.CompanySummaryPresenter;
import com.obdatix.lib.base.mvp.AbsActivity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qimageloader.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/jobs/company_home")
public class CompanyHomeActivity extends AbsActivity<CompanyInfoContract.CompanyInfoPresenter> implements ViewPager.OnPageChangeListener, View.OnClickListener, CompanyInfoContract.CompanyInfoView {

    private ScrollableLayout scrollLayout;

    private ViewPager viewPager;

    private TextView titleView;

    private ImageView fadingView, spitTopView;

    private ImageButton backButton, shareButton;

    private TextView nameView;

    private ImageView headerImageView, logoView;

    private TextView summaryTab, commentsTab;

    private View summaryIndicator, commentsIndicator;

    private float titleTravel, nameTop, logoTop, titleStartY;

    /**
     * Empty until setCompanyWithData fills it, so until then the adapter reports zero pages;
     * entries are both ScrollableContainer and Fragment.
     */
    private final List<ScrollableContainer> fragments = new ArrayList<>();

    private ShareContentClassifys shareContent;

    private String shareLogoUrl, shareTitle, shareDescription, shareUrl;

    /**
     * Read from the "toModel" extra; when true the pager opens on the reviews page.
     */
    private boolean openCommentsTab = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_home_new;
    }

    @Override
    public void initView() {
        // Built from the intent extras; presenter.task() at the end of this method starts the
        // load.
        new CompanySummaryPresenter(this, getIntent().getExtras());

        if(getIntent() != null && getIntent().getExtras() != null) {
            openCommentsTab = getIntent().getExtras().getBoolean("toModel", false);
        }

        showProgress(getString(R.string.loading_msg));

        scrollLayout = (ScrollableLayout) findViewById(R.id.sl_root);
        viewPager = (ViewPager) findViewById(R.id.vp_scroll);

        titleView = (TextView) findViewById(R.id.tv_title);
        fadingView = (ImageView) findViewById(R.id.iv_fadding_view);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        shareButton = (ImageButton) findViewById(R.id.ib_share);

        spitTopView = (ImageView) findViewById(R.id.iv_spit_top);
        nameView = (TextView) findViewById(R.id.tv_companyhome_name);
        logoView = (ImageView) findViewById(R.id.sdv_companyhome_logo);

        summaryTab = (TextView) findViewById(R.id.tv_company_summary);
        summaryTab.setOnClickListener(v -> viewPager.setCurrentItem(0));
        commentsTab = (TextView) findViewById(R.id.tv_company_comments);
        commentsTab.setOnClickListener(v -> viewPager.setCurrentItem(1));
        summaryIndicator = findViewById(R.id.v_company_summary_indicator);
        commentsIndicator = findViewById(R.id.v_company_comments_indicator);

        spitTopView.setVisibility(View.INVISIBLE);
        // Keeps the title far off-screen until the first scroll event positions it.
        titleView.setTranslationY(-1000);
        scrollLayout.setOnScrollListener((y, maxY) -> {
            int diff = -y;//上下滑动时候的差值
            // Measured lazily on the first scroll because views have no layout yet during
            // initView; zero means not yet measured, and titleStartY is recomputed as nameTop +
            // titleTravel whichever value arrives first.
            if (titleTravel == 0) {
                titleTravel = ((View) titleView.getParent()).getBottom() - titleView.getTop();//获取标题的顶部位移偏移量
                titleStartY = nameTop + titleTravel;
            }
            if (nameTop == 0) {
                nameTop = nameView.getTop();
                titleStartY = nameTop + titleTravel;
            }

            if (logoTop == 0) {
                logoTop = logoView.getTop();
            }


            // Once scrolled past the logo top, alpha = 60 + overshoot * 195 / (nameTop - logoTop),
            // capped at 255; with logoTop 100, nameTop 200 and y 150, the overshoot is 50 and
            // alpha is 60 + 50 * 195 / 100 = 157.
            int alpha = 0;
            if (0 > diff + logoTop) {
                alpha = Math.min(255, (int) (60 + Math.abs(diff + logoTop) * 195 / (nameTop - logoTop)));
                spitTopView.setVisibility(View.VISIBLE);
            } else {
                spitTopView.setVisibility(View.INVISIBLE);
            }
            spitTopView.getBackground().setAlpha(alpha > 255 ? 255 : alpha);


            // The title sits at titleStartY - y - 48dp, never below 0; with titleStartY 400, 48dp
            // as 144px and y 100, it lands at 156.
            float h = DensityUtil.dp2px(this,48);
            float y2 = titleStartY + diff - h;

            titleView.setTranslationY(Math.max(0, y2));
            // fraction is the scroll distance in units of 48dp; at y 72 with 144px it is 0.5, so
            // the overlay is half visible and the icons stay white, and past 1 the overlay is
            // opaque with dark icons.
            float fraction = Math.abs(diff) / h;

            if (fraction <= 1.0f && fraction >= 0) {
                fadingView.setAlpha(fraction);
                backButton.setImageResource(R.drawable.back_white);
                shareButton.setImageResource(R.drawable.share_white);
            } else if (fraction > 1.0f) {
                fadingView.setAlpha(1.0f);
                backButton.setImageResource(R.drawable.back_dark);
                shareButton.setImageResource(R.drawable.share_dark);
            }

        });

        backButton.setOnClickListener(v -> finish());

        presenter.task();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Indexes fragments directly, so this relies on setCompanyWithData having filled the list.
        scrollLayout.getHelper().setCurrentScrollableContainer(fragments.get(position));

        // Page 0 highlights the summary tab; every other page highlights the reviews tab.
        if(position == 0){
            summaryTab.setTextColor(getResources().getColor(R.color.green_v46));
            commentsTab.setTextColor(getResources().getColor(R.color.gray9));
            summaryIndicator.setVisibility(View.VISIBLE);
            commentsIndicator.setVisibility(View.INVISIBLE);
        } else {
            summaryTab.setTextColor(getResources().getColor(R.color.gray9));
            commentsTab.setTextColor(getResources().getColor(R.color.green_v46));
            summaryIndicator.setVisibility(View.INVISIBLE);
            commentsIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);

        v.getId();
    }

    /**
     * Uses the share fields captured in setCompanyWithData, which stay null until that callback
     * has run.
     */
    public void toShare(View view) {
        ShareUtil.showShare(this, shareLogoUrl, shareTitle, shareDescription, shareUrl, shareContent);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortStr(msg);
    }

    @Override
    public void setCompanyWithData(String logoUrl, String companyName, CompanySummaryEntity summaryEntity, String companyQualification, long companyId) {
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoaderProvider.getLoader().displayCircleImage(logoView, logoUrl);
        }
        nameView.setText(companyName);
        titleView.setText(companyName);

        // summaryEntity must be non-null; its share fields are kept for toShare.
        shareContent = summaryEntity.shareContentClassifys;
        shareLogoUrl = summaryEntity.companyShareLogo;
        shareTitle = summaryEntity.companyShareTitle;
        shareDescription = summaryEntity.companyShareContent;
        shareUrl = summaryEntity.companyShareUrl;

        commentsTab.setText("用户评价" + "(" + summaryEntity.evaluateCount + ")");

        // Both fragments are added before setAdapter, so the adapter reports two pages from its
        // first count.
        FragmentPagerAdapter adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());

        fragments.add(CompanySummaryFragment.newInstance(summaryEntity, companyQualification));
        fragments.add(CompanyCommentsFragment.newInstance(companyId));

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // The scroll container is also set directly, because selecting page 0 on a fresh pager
        // causes no page change and so no onPageSelected call.
        viewPager.setCurrentItem(openCommentsTab ? 1 : 0);
        scrollLayout.getHelper().setCurrentScrollableContainer(fragments.get(openCommentsTab ? 1 : 0));

    }

    public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

        public CommonFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Casts the stored ScrollableContainer back to Fragment; an index past the list
            // returns null.
            return getCount() > position ? (Fragment) fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            // The page count always equals the number of fragments added in setCompanyWithData.
            return fragments == null ? 0 : fragments.size();
        }

    }
}
