/*
 * Opens web pages through RouteBuilder paths and checks the activity each one brings up. The first
 * test routes to /common/qtuanbao with an address built from ApiConfig.qtbaoUrl. It checks that
 * the WebView loaded that address and fetches it over HTTP to see the HTML. It then waits for the
 * skip view and taps it. The second test routes to /common/baseweb with share content and expects
 * the share menu item to open ShareActivity, while the page stays open. AppDriver.prepare runs
 * once per class, and each test gets a fresh driver and router.
 */
package com.obdatix.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.obdatix.common.R;
import com.obdatix.common.share.ShareActivity;
import com.obdatix.common.util.ApiConfig;
import com.obdatix.common.util.switchEnv.EnvConfig;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.tasktribe.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The web pages: a page of the LOCAL host, served by the stand-in, with the skip button the
 * server asks for, and the share a push's page offers.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseWebActivityTest {

    private AppDriver driver;

    @BeforeClass
    public static void startServer() {
        AppDriver.prepare();
    }

    @Before
    public void setUp() {
        driver = new AppDriver();
        RouteBuilder.init(driver.application(), 1);
    }

    @Test
    public void qtuanbaoPageComesFromTheLocalHostAndCanBeSkipped() throws Exception {
        // as MePresenter opens it: the QTBao address with the token appended
        String url = ApiConfig.qtbaoUrl + "t0k3n";
        RouteBuilder.newInstance("/common/qtuanbao").withString("title", "青团宝").withBoolean("visible", true)
                .withString("prdUrl", url).navigation(driver.application());
        driver.settleUntil(() -> driver.top() instanceof QTuanBaoWebActivity, 5000);
        QTuanBaoWebActivity page = (QTuanBaoWebActivity) driver.top();
        WebView webView = page.findViewById(R.id.web_view);
        // This guarantees the HTTP request below goes to EnvConfig.LOCAL_HOST and not to an
        // outside site.
        assertTrue(url.startsWith(EnvConfig.LOCAL_HOST));
        // The WebView must have loaded the routed address exactly, with the appended token intact.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("青团宝", page.getTitle().toString());

        // The page is fetched directly, outside the WebView, to check status 200, an HTML content
        // type and the expected heading.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertTrue(connection.getContentType().startsWith("text/html"));
        try (InputStream in = connection.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>青团宝</h1>"));
        }

        View skip = page.findViewById(R.id.tv_skip);
        // Visibility is polled rather than checked once, because the skip view is expected to
        // appear some time after the page opens.
        assertTrue(driver.settleUntil(() -> skip.getVisibility() == View.VISIBLE, 5000));
        driver.tap("跳过");
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageWithoutSkipOffersThePushShare() {
        RouteBuilder.newInstance("/common/baseweb").withString("prdUrl", ApiConfig.safeAnswerUrl)
                .withString("title", "安全答题").withString("shareContent", "答题领奖励")
                .navigation(driver.application());
        driver.settleUntil(() -> driver.top() instanceof BaseWebActivity, 5000);
        BaseWebActivity page = (BaseWebActivity) driver.top();
        // Settling first means a skip view that appeared late would be caught. The GONE check then
        // cannot pass merely because nothing had arrived yet.
        driver.settle(1000, 500, 5000);
        assertEquals(View.GONE, page.findViewById(R.id.tv_skip).getVisibility());

        // Menu item id 1 is expected to be the share item. clickMenuItem returns true only when
        // the click was handled.
        assertTrue(shadowOf(page).clickMenuItem(1));
        // A settle with zero arguments lets the started ShareActivity come to the top. Its intent
        // must carry the shareContent as "content" and the page address as "url".
        driver.settle(0, 0, 0);
        assertTrue(driver.top() instanceof ShareActivity);
        assertEquals("答题领奖励", driver.top().getIntent().getStringExtra("content"));
        assertEquals(ApiConfig.safeAnswerUrl, driver.top().getIntent().getStringExtra("url"));
        // The page is not finishing, so the share panel opened on top of it.
        assertFalse(page.isFinishing());
    }
}
