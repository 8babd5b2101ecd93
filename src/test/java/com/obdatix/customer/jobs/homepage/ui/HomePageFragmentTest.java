package com.obdatix.customer.jobs.homepage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.design.widget.TabLayout;
import com.obdatix.customer.MainFragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.entity.NewPeopleRedPackageEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.helper.LocationShowHelper;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home page and its tabs in the main screen's home tab (the main screen picks a tab by key),
 * against the stand-in server. The screen is tall so that every section
 * of a tab is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class HomePageFragmentTest {

    private static StubServer server;
    private AppDriver driver;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.prepare();
    }

    @Before
    public void setUp() {
        server.reset();
        driver = new AppDriver();
        LocationShowHelper.locationShown = false;
    }

    /** The main screen's home tab, as the app starts it. */
    private HomePageFragment show() {
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        driver.settle(200, 100, 1000);
        return (HomePageFragment) activity.getSupportFragmentManager().findFragmentByTag("HOME_TAB");
    }

    @Test
    public void tabsFollowTheServerAndTheMainScreenPicksThemByKey() {
        HomePageFragment page = show();
        TabLayout tabs = page.getView().findViewById(R.id.tab_home);
        // no town and no location: no local tab; a new user sees the new-user tab
        assertEquals(Arrays.asList("首页", "推荐", "在家赚", "有趣", "精选", "新人"), titles(tabs));

        // the recommend tab (next to the job feed): the famous district, the first and second screens and volunteering
        RecommendFragment recommend = tab(page, RecommendFragment.class);
        assertTrue(driver.settleUntil(() -> texts(recommend).contains("马拉松志愿者"), 8000));
        List<String> shown = texts(recommend);
        assertTrue(shown.contains("科技园商圈"));
        assertTrue(shown.contains("技能兼职"));
        assertTrue(shown.contains("线上问卷录入"));

        page.onTabChange("athome");
        AtHomeFragment atHome = tab(page, AtHomeFragment.class);
        // the promotion, then the online jobs
        assertTrue(driver.settleUntil(() -> texts(atHome).contains("在家也能赚") && texts(atHome).contains("图片标注（在家）"), 8000));

        page.onTabChange("interesting");
        InterestingFragment interesting = tab(page, InterestingFragment.class);
        assertTrue(driver.settleUntil(() -> texts(interesting).contains("小林 刚刚抽中了 8.8元")
                && texts(interesting).contains("商场圣诞活动执行"), 8000));

        page.onTabChange("quality");
        assertEquals("quality", page.currentKey());
        QualityFragment quality = tab(page, QualityFragment.class);
        assertTrue(driver.settleUntil(() -> texts(quality).contains("周末商场促销员"), 8000));

        // a hidden tab's key and an empty key keep the tab on screen
        page.onTabChange("local");
        page.onTabChange("");
        assertEquals("quality", page.currentKey());
    }

    @Test
    public void localTabShowsOnceTheLocationIsKnown() {
        Context context = driver.application();
        context.getSharedPreferences("qts_settings", Context.MODE_PRIVATE).edit()
                .putString("latitude", "22.54").putString("longitude", "113.94").apply();
        HomePageFragment page = show();
        TabLayout tabs = page.getView().findViewById(R.id.tab_home);
        assertTrue(driver.settleUntil(() -> titles(tabs).contains("本地"), 8000));
        assertEquals(Arrays.asList("首页", "推荐", "本地", "在家赚", "有趣", "精选", "新人"), titles(tabs));

        page.onTabChange("local");
        assertEquals("local", page.currentKey());
        LocalFragment local = tab(page, LocalFragment.class);
        // one section per class of the offline jobs, with its jobs
        assertTrue(driver.settleUntil(() -> texts(local).contains("快递夜班分拣员"), 8000));
        assertTrue(texts(local).contains("快递分拣"));
        assertFalse(texts(local).contains("线上问卷录入"));
    }

    @Test
    public void newUserReceivesTodaysRedPacket() {
        DBUtil.setToken(driver.application(), server.signIn("13800138000"));
        HomePageFragment page = show();
        page.onTabChange("newpeople");
        NewPeopleFragment newPeople = tab(page, NewPeopleFragment.class);
        RecyclerView list = newPeople.getView().findViewById(R.id.rv_home_tab);
        assertTrue(driver.settleUntil(() -> texts(newPeople).contains("新人小任务"), 8000));

        // today's packet (day 1) is received; the status then shows it as received
        assertFalse(texts(newPeople).contains("1.00元"));
        newPeople.onUnCompleteClick(new NewPeopleRedPackageEntity.Sign(), 0);
        assertTrue(driver.settleUntil(() -> texts(newPeople).contains("1.00元"), 8000));
        // receiving again the same day is refused by the server: nothing changes
        int before = list.getAdapter().getItemCount();
        newPeople.onUnCompleteClick(new NewPeopleRedPackageEntity.Sign(), 0);
        driver.settle(500, 300, 3000);
        assertEquals(before, list.getAdapter().getItemCount());
    }

    // ---- helpers

    /** The tab's fragment once the pager has made it. */
    private <T> T tab(HomePageFragment page, Class<T> type) {
        driver.settleUntil(() -> find(page, type) != null, 5000);
        T tab = find(page, type);
        if (tab == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return tab;
    }

    private static <T> T find(HomePageFragment page, Class<T> type) {
        for (android.support.v4.app.Fragment f : page.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static List<String> titles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /** Every text the tab shows (the screen is tall enough for every section to be laid out). */
    private static List<String> texts(HomeTabFragment<?> tab) {
        List<String> texts = new ArrayList<>();
        if (tab.getView() != null) {
            collect(tab.getView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
