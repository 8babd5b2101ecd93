package com.obdatix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.obdatix.common.config.AppConfig;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.job.ui.WorkDetailContainerNewActivity;
import com.obdatix.customer.jobs.homepage.event.NewPackageScrollEvent;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;
import com.quanovan.mobile.config.ConfigCenter;
import com.quanovan.qeventbus.EventBusLocator;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * What the main screen opens besides its tabs: the seven-day red packet, the new version's
 * dialog, a push's web page, a link's page, and the MD ad SDK's user id fetched for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityShellTest {

    private static StubServer server;
    private AppDriver driver;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.prepare();
    }

    @Before
    public void setUp() {
        driver = new AppDriver();
        RouteBuilder.init(driver.application(), 1);
    }

    @Test
    public void redPacketOpensOncePerDayAndKeepsTheUpdateDialogAway() {
        // Each test signs in its own phone number on the class-wide server.
        DBUtil.setToken(driver.application(), server.signIn("13900000021"));
        // opened enough times for the update prompt, which the red packet's popup keeps away today
        driver.application().getSharedPreferences("qts_open_count", 0).edit().putLong("openCount", 5).apply();
        // Collects every event posted on the bus under the "shell-test" tag. The same tag is
        // unregistered at the end of the test.
        List<Object> events = new ArrayList<>();
        EventBusLocator.getEventBus().register((Consumer<Object>) events::add, "shell-test");

        RouteBuilder.newInstance("/main/mainfragment").withBoolean("openRedPacket", true).navigation(driver.application());
        // Waits up to 8000 ms for the red packet popup's button. The popup is also expected to
        // show the amount "1.00".
        assertTrue(driver.settleUntil(() -> driver.texts().contains("继续赚钱"), 8000));
        assertTrue(driver.texts().contains("1.00"));
        driver.tap("继续赚钱");
        // Tapping the button is expected to post a NewPackageScrollEvent.
        assertTrue(driver.settleUntil(() -> events.stream().anyMatch(e -> e instanceof NewPackageScrollEvent), 5000));
        // After a settle, the update dialog must still be absent, even though openCount was set to
        // 5.
        driver.settle(1000, 500, 5000);
        assertFalse(driver.texts().contains("发现新版本"));

        // the day's packet is received: asking again only says so
        driver.top().startActivity(new Intent(driver.top(), MainFragmentActivity.class).putExtra("openRedPacket", true));
        // Opening the packet again on the same day is expected to show only this toast.
        assertTrue(driver.settleUntil(() -> "今天的红包已经领过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()), 5000));
        EventBusLocator.getEventBus().unregister(null, "shell-test");
    }

    @Test
    public void updateDialogShowsTheNewVersionOncePerDay() {
        // the stand-in's configuration asks this version to update, once the app was opened
        ConfigCenter.getVersionControl(driver.application());
        // The dialog is only expected once ConfigCenter holds updateVersionCode "10000". So the
        // test waits for that value before the main screen opens.
        assertTrue(driver.settleUntil(() -> "10000".equals(ConfigCenter.getValue("updateVersionCode", null)), 5000));
        // openCount is written after the config is ready and before the main screen is routed to.
        driver.application().getSharedPreferences("qts_open_count", 0).edit().putLong("openCount", 5).apply();
        RouteBuilder.newInstance("/main/mainfragment").navigation(driver.application());
        assertTrue(driver.settleUntil(() -> driver.texts().contains("发现新版本"), 8000));
        // The dialog is expected to show the new version's release note text.
        assertTrue(driver.texts().contains("简历支持上传生活照"));
        driver.tap("以后再说");
        driver.settle(0, 0, 0);
        assertFalse(driver.texts().contains("发现新版本"));
        // Dismissing the dialog records today's date, formatted yyyy-MM-dd, under lastPopupDate in
        // SPUtil.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                SPUtil.getStringPopupValue(driver.application(), "lastPopupDate", null));
    }

    @Test
    public void pushLinkOpensItsWebPageAndTheCpaIdIsFetched() {
        // Cleared so that this run starts with the main screen not yet marked as launched.
        AppConfig.mainLaunched = false;
        DBUtil.setToken(driver.application(), server.signIn("13900000022"));
        // The push fields map to the web page's extras: targetUrl becomes prdUrl, title becomes
        // title, and content becomes shareContent.
        String push = "{\"type\":\"LINK_TEMPLATE\",\"title\":\"兼职安全指南\",\"targetUrl\":\"http://127.0.0.1:19480/app/safeAnswer/home\","
                + "\"shareWeb\":true,\"content\":\"答题领奖励\",\"dataId\":7,\"pushOrderNumber\":\"P20261215\"}";
        RouteBuilder.newInstance("/main/mainfragment").withString("extra", push).navigation(driver.application());
        assertTrue(driver.settleUntil(() -> driver.top() instanceof BaseWebActivity, 8000));
        Intent web = driver.top().getIntent();
        assertEquals("http://127.0.0.1:19480/app/safeAnswer/home", web.getStringExtra("prdUrl"));
        assertEquals("兼职安全指南", web.getStringExtra("title"));
        assertEquals("答题领奖励", web.getStringExtra("shareContent"));
        // openmain is expected to be set to true on the web page opened from the push.
        assertTrue(web.getBooleanExtra("openmain", false));

        // For the signed-in user, the cuid in SPUtil is polled until it starts with "cpa".
        assertTrue(driver.settleUntil(() -> SPUtil.getCuid(driver.application()).startsWith("cpa"), 5000));
    }

    @Test
    public void linkOpensThePageItNamesAndAnUnknownPageKeepsTheMainScreen() {
        // The JSON is encoded with Uri.encode so it survives as the value of the extra query
        // parameter.
        driver.openLink("tasktribe://main?extra=" + Uri.encode("{\"type\":\"JUMP\",\"jumpKey\":\"NO_SUCH_PAGE\"}"));
        driver.settle(1000, 500, 5000);
        // An unknown jumpKey must leave MainFragmentActivity on top.
        assertTrue(driver.top() instanceof MainFragmentActivity);
        // a web page on another site is not opened from a link
        driver.openLink("tasktribe://main?extra=" + Uri.encode("{\"type\":\"LINK_TEMPLATE\",\"targetUrl\":\"https://news.example/today\"}"));
        driver.settle(1000, 500, 5000);
        assertTrue(driver.top() instanceof MainFragmentActivity);

        // businessId 10001 is expected to open the job detail, showing the title the server
        // returns for that job.
        driver.openLink("tasktribe://main?extra=" + Uri.encode("{\"type\":\"JUMP\",\"jumpKey\":\"PART_JOB_DETAIL\",\"businessId\":10001}"));
        assertTrue(driver.settleUntil(() -> driver.top() instanceof WorkDetailContainerNewActivity
                && driver.texts().contains("周末商场促销员"), 8000));
    }
}
