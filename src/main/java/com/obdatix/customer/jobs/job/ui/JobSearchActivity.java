/*
 * Runs the job search screen: a text field starts searches, and the results are shown in a pager
 * holding a part-time fragment and, when AppConfig.showInternTab is set, an intern fragment. While
 * the field is empty, a page of history, hot and recommended tags is shown instead. The presenter
 * built in initView fills that page back through the setHint, history and recommend callbacks.
 * searchNow and the page listener share lastKeyword, currentPage and the two refresh flags. The
 * visible tab runs the new keyword at once; the other tab runs it the next time it is selected.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.config.AppConfig;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.HintTagAdapter;
import com.obdatix.customer.jobs.job.contract.SearchHistoryContract;
import com.obdatix.customer.jobs.job.contract.SearchListener;
import com.obdatix.customer.jobs.job.presenter.SearchHistoryPresenter;
import com.obdatix.customer.jobs.job.entity.HintDefaultEntity;
import com.obdatix.lib.base.mvp.AbsActivity;
import com.quanovan.mobile.analytics.track.click.ClickTracker;
import com.quanovan.qtracker.QTracker;
import com.quanovan.qtracker.entity.EventEntity;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/jobs/search")
public class JobSearchActivity extends AbsActivity<SearchHistoryContract.SearchHistoryPresenter> implements View.OnClickListener, SearchListener, SearchHistoryContract.SearchHistoryView {
    private EditText searchEdit;
    private LinearLayout jianzhiTab;
    private LinearLayout internTab;
    private View jianzhiTabLine;
    private View internTabLine;
    private ViewPager viewPager;
    private ImageView clearButton;
    private HomePageJianZhiFragment jianzhiFragment;
    private HomePageInternFragment internFragment;
    /**
     * Read from the HOME_PAGE_SEARCH_TAB_KEY extra only when the intern tab is shown; setupTabs
     * uses it as the starting page.
     */
    private int tabIndex = 0;//傳入的 tab
    private List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;
    private Context context;
    private TextView historyTitle, hotTitle, recommendTitle;
    private TagFlowLayout historyTags, hotTags, recommendTags;
    private View recommendPage, resultLayout;
    private View historyDelete;
    private String hintDefault = "";
    private ArrayList<String> fragmentTags = new ArrayList<>();
    /**
     * Set by onPageSelected: 0 is the part-time page, 1 the intern page; searchNow uses it to pick
     * which fragment to refresh now.
     */
    private int currentPage = 0;//当前tab，
    private String lastKeyword = "";
    /**
     * Both flags are set true when the keyword changes, and each is cleared once its own fragment
     * has been given that keyword.
     */
    private boolean jianzhiNeedsRefresh = false, internNeedsRefresh = false;//false表示已经刷新了，不需要刷新, true表示还没刷新，需要刷新，
    /**
     * Holds the built-in placeholder text so searchNow never runs a search on the placeholder
     * itself.
     */
    private static String defaultHint = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebinds the fields to fragments the fragment manager already holds, for example after
        // the activity is recreated, so searches reach the fragments actually on screen.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f instanceof HomePageJianZhiFragment) {
                    jianzhiFragment = (HomePageJianZhiFragment) f;
                }
                if (f instanceof HomePageInternFragment) {
                    internFragment = (HomePageInternFragment) f;
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void searchNow(String keyword) {
        // 埋点：记录搜索关键词
        try {
            EventEntity eventEntity = QTracker.getInstance().getBuilder().getStartPosition();
            if (eventEntity != null) {
                eventEntity.setKeywords(keyword);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (!StringUtil.isEmpty(keyword)) {
            // Searching the same keyword again leaves the other tab's flag as it is, so that tab
            // does not reload needlessly.
            if (keyword.equals(lastKeyword)) {//如果这次的关键词是一样的，则处理是否要刷新
                if (currentPage == 0) {
                    //如果兼职当前是第一页，则当前刷新过了
                    jianzhiNeedsRefresh = false;
                } else if (currentPage == 1) {
                    //如果实习当前是第一页，则当前刷新过了
                    internNeedsRefresh = false;
                }
            } else {
                //如果这次的关键词跟前一次的不同，则标记需要刷新
                jianzhiNeedsRefresh = true;
                internNeedsRefresh = true;
            }

            // Remembered so onPageSelected can run the same keyword later on a tab that was not
            // visible at search time.
            lastKeyword = keyword;
            /** 统计埋点 - 搜索 */
            StatisticsUtil.simpleStatisticsAction(context, "C0420002");
            // Only the visible tab loads now. Example: searching "a" on page 0 sets both flags,
            // page 0 shows results and clears its flag; swiping to page 1 then finds
            // internNeedsRefresh true and runs "a" there.
            if (currentPage == 0 && jianzhiFragment != null) {
                jianzhiFragment.showSearchResult(keyword);
                jianzhiNeedsRefresh = false;
            }
            if (currentPage == 1 && internFragment != null) {
                internFragment.showSearchResult(keyword);
                internNeedsRefresh = false;
            }

            //显示列表
            recommendPage.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);

            /** 保存历史数据 */
            M.saveKeyWord(keyword);

            /** 获取历史记录 */
            M.getHistoryData();

        } else if (!StringUtil.isEmpty(hintDefault) && !defaultHint.equals(hintDefault)) {
            searchEdit.setText(hintDefault);
            // Puts the cursor after the filled text; the same step is used wherever a tag fills
            // the field.
            searchEdit.setSelection(searchEdit.getText().length());
            searchNow(hintDefault);
        }
    }

    @Override
    public void setHintDefault(String hintDefault) {
        // An empty hint is ignored, so the previous hint and the fallback keyword are kept.
        if (!StringUtil.isEmpty(hintDefault)) {
            searchEdit.setHint(hintDefault);
            this.hintDefault = hintDefault;
        }
    }

    @Override
    public void setHintHot(final ArrayList<HintDefaultEntity> hotList) {
        setHotVisible(!CollectionUtil.isEmpty(hotList));
        hotTags.setAdapter(new HintTagAdapter(hotList));
        // position indexes the hotList captured here, so it stays in step with the adapter built
        // on the line before.
        hotTags.setOnTagClickListener((tagView, position, parent) -> {
            HintDefaultEntity entity = hotList.get(position);
            searchEdit.setText(entity.name);
            searchEdit.setSelection(searchEdit.getText().length());
            searchNow(entity.name);

            trackSearchShow(1003L, 1001L);
            trackSearchClick(1003L, 1001L);

            // Returning false leaves the tag click to the flow layout's own handling.
            return false;

        });
    }

    @Override
    public void onHistoryDataInited(List<HintDefaultEntity> data) {
        setShowHistory(!CollectionUtil.isEmpty(data));
        historyTags.setAdapter(new HintTagAdapter(data));
        // Same flow as the hot tags: the field is filled, a search runs, and a show event and a
        // click event are both tracked.
        historyTags.setOnTagClickListener((tagView, position, parent) -> {
            HintDefaultEntity entity = data.get(position);
            searchEdit.setText(entity.name);
            searchEdit.setSelection(searchEdit.getText().length());
            searchNow(entity.name);

            trackSearchShow(1003L, 1001L);
            trackSearchClick(1003L, 1001L);

            return false;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        //页面曝光
        trackSearchShow(1003L, 1001L);
    }

    private void trackSearchShow(long pageId, long moduleId) {
        // The event key is the three numbers joined as text: for 1003 and 1001 it is
        // "105110031001". The argument 1 marks a show event here and 2 marks a click in
        // trackSearchClick.
        EventTracker.statisticNewEventAction(0L, 0, String.valueOf(1051L) + pageId + String.valueOf(moduleId), 1, "");
    }

    private void trackSearchClick(long pageId, long moduleId) {
        EventTracker.statisticNewEventAction(0L, 0, String.valueOf(1051L) + pageId + String.valueOf(moduleId), 2, "");
    }

    @Override
    public void initView() {
        // Built from the intent extras before any view is bound; the instance is not kept in a
        // field here.
        new SearchHistoryPresenter(this, getIntent().getExtras());
        context = this;
        jianzhiTab = findViewById(R.id.jianzhi_tab);
        internTab = findViewById(R.id.intern_tab);
        jianzhiTabLine = findViewById(R.id.jianzhi_tab_line);
        internTabLine = findViewById(R.id.intern_tab_line);

        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);


        searchEdit = findViewById(R.id.search_text);
        // Read here so searchNow can compare the hint from the presenter against the placeholder.
        defaultHint = getString(R.string.job_search_your_interested_job);
        searchEdit.setHint(R.string.job_search_your_interested_job);

        internTab.setOnClickListener(this);
        jianzhiTab.setOnClickListener(this);
        viewPager = findViewById(R.id.page_viewpager);

        recommendTitle = findViewById(R.id.tvRecommend);
        recommendTags = findViewById(R.id.tfRecommend);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the page so later searches refresh the page that is now visible.
                currentPage = position;
                switch (position) {
                    case 0:
                        jianzhiTabLine.setBackgroundResource(R.color.green_v44);
                        internTabLine.setBackgroundResource(R.color.white);
                        // Runs the stored keyword on a page only if a search happened while it was
                        // hidden; the flag is cleared so it does not reload on every swipe.
                        if (jianzhiFragment != null && jianzhiNeedsRefresh) {
                            jianzhiFragment.showSearchResult(lastKeyword);
                            jianzhiNeedsRefresh = false;
                        }
                        break;
                    case 1:
                        jianzhiTabLine.setBackgroundResource(R.color.white);
                        internTabLine.setBackgroundResource(R.color.green_v44);
                        if (internFragment != null && internNeedsRefresh) {
                            internFragment.showSearchResult(lastKeyword);
                            internNeedsRefresh = false;
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Builds the pager after the page listener is added, so the first setCurrentItem call can
        // reach it.
        setupTabs(AppConfig.showInternTab);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or blank field returns to the recommendation page; results and keyword
                // state are kept, so searching the same word again does not mark the other tab
                // stale.
                String keywordsPre = searchEdit.getText().toString().trim();
                if (StringUtil.isEmpty(keywordsPre)) {
                    clearButton.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.GONE);
                    recommendPage.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Acts only on the key-down of Enter, so one key press runs one search; returning false
        // lets the field still handle the key.
        searchEdit.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                searchNow(searchEdit.getText().toString().trim());

                trackSearchShow(1003L, 1001L);
                trackSearchClick(1003L, 1001L);

            }
            return false;
        });


        trackSearchShow(1003L, 1001L);//页面曝光

        findViewById(R.id.tvSearch).setOnClickListener(this::onSearchClick);

        findViewById(R.id.ivBack).setOnClickListener(this::onBackClick);

        // These views must be bound before any search or text change, because searchNow and
        // afterTextChanged toggle recommendPage and resultLayout.
        historyTitle = findViewById(R.id.tvHistoryTitle);
        hotTitle = findViewById(R.id.tvHotTitle);
        historyTags = findViewById(R.id.tfHistoryTags);
        hotTags = findViewById(R.id.tfHotTags);
        recommendPage = findViewById(R.id.layRecommendedPage);
        resultLayout = findViewById(R.id.layJobInternTab);
        historyDelete = findViewById(R.id.ivHistoryDelete);
        historyDelete.setOnClickListener(this::onClearHistoryClick);

        M.task();
    }

    final void onSearchClick(View view) {
        searchNow(searchEdit.getText().toString().trim());

        trackSearchShow(1003L, 1001L);
        trackSearchClick(1003L, 1001L);
    }

    final void onBackClick(View view) {
        dismissLoadingDialog();
        finish();
    }

    final void onClearHistoryClick(View view) {
        M.clearHistory();
    }

    /**
     * 创建tab
     *
     * @param isShowStuJob 是否显示实习tab，false表示只有学生兼职
     */
    private void setupTabs(boolean isShowStuJob) {
        // Reuses the list so a second call adds to or trims the same pages the adapter holds.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        // The part-time page is always index 0 and is created only when the list is empty.
        if (fragments.size() < 1) {
            jianzhiFragment = HomePageJianZhiFragment.newInstance(true, "", 1, 1051L, 1001L);
            jianzhiFragment.setCurrentShow(true);
            fragments.add(jianzhiFragment);
        }
        // With a single tab, any intern page at index 1 is dropped and both tab headers are
        // hidden, since there is nothing to switch between.
        if (!isShowStuJob) {
            if (fragments.size() == 2) {
                fragments.remove(1);
            }

            internTab.setVisibility(View.GONE);
            jianzhiTab.setVisibility(View.GONE);
        } else {
            if (getIntent() != null && getIntent().hasExtra("HOME_PAGE_SEARCH_TAB_KEY")) {
                tabIndex = getIntent().getIntExtra("HOME_PAGE_SEARCH_TAB_KEY", 0);
            }

            // Both pages already exist, so adapter setup and setCurrentItem are skipped here.
            if (fragments.size() == 2) {
                return;
            }

            // Reuses an intern fragment found in onCreate instead of building a second one.
            if (internFragment == null) {
                internFragment = HomePageInternFragment.newInstance(true, "", 1051L, 1002L);
            }
            fragments.add(internFragment);
            jianzhiTab.setVisibility(View.VISIBLE);
            internTab.setVisibility(View.VISIBLE);

        }

        // The adapter is made once; later calls only tell it that the shared list changed.
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        viewPager.setCurrentItem(tabIndex);
    }

    @Override
    public void setSearchText(String key) {
        searchEdit.setText(key);
        searchEdit.setSelection(key.length());
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.jianzhi_tab) {
            // Changing the page fires onPageSelected, which moves the tab underline and runs any
            // pending search.
            viewPager.setCurrentItem(0);
        } else if (id == R.id.intern_tab) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.iv_clear && searchEdit != null) {
            // Clearing the text fires afterTextChanged, which hides the clear button and brings
            // back the recommendation page.
            searchEdit.setText("");
        }
    }


    /**
     * Holds the same list object as the activity, so changes made in setupTabs show up after
     * notifyDataSetChanged.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so added
            // or removed fragments appear.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Records each fragment's tag once in fragmentTags, skipping duplicates, whether the
            // fragment is newly added or restored by the manager.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            String fragmentTag = f.getTag();
            if (!fragmentTags.contains(fragmentTag)) {
                fragmentTags.add(fragmentTag);
            }
            return f;
        }
    }

    /**
     * 显示推荐位
     *
     * @param recommend 推荐列表
     */
    @Override
    public void showPerfectRecommend(List<JumpEntity> recommend) {
        // A null or empty list hides both the recommendation title and its tags.
        if (recommend != null && recommend.size() > 0) {
            recommendTitle.setVisibility(View.VISIBLE);
            recommendTags.setVisibility(View.VISIBLE);
            recommendTags.setAdapter(new RecommendTagAdapter(this, recommend));
        } else {
            recommendTitle.setVisibility(View.GONE);
            recommendTags.setVisibility(View.GONE);
        }
    }

    @Override
    public void setShowHistory(boolean isShow) {
        if (isShow) {
            historyTitle.setVisibility(View.VISIBLE);
            historyTags.setVisibility(View.VISIBLE);
            historyDelete.setVisibility(View.VISIBLE);
        } else {
            historyTitle.setVisibility(View.GONE);
            historyTags.setVisibility(View.GONE);
            historyDelete.setVisibility(View.GONE);
        }

    }

    private void setHotVisible(boolean toShow) {
        if (toShow) {
            hotTitle.setVisibility(View.VISIBLE);
            hotTags.setVisibility(View.VISIBLE);
        } else {
            hotTitle.setVisibility(View.GONE);
            hotTags.setVisibility(View.GONE);
        }
    }

    private void setRecommendEnabled(boolean isEnabled) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the stored filter city to 0 every time the activity is destroyed, including when
        // it is recreated.
        DBUtil.setFilterCityId(context, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Saves the fragment tags only when a fragment exists and has a tag, so no null value is
        // stored.
        if (jianzhiFragment != null && jianzhiFragment.getTag() != null) {
            outState.putString("jianzhiTag", jianzhiFragment.getTag());
        }
        if (internFragment != null && internFragment.getTag() != null) {
            outState.putString("internTag", internFragment.getTag());
        }
    }
}
