/*
 * Drives ShareUtil's two entry points and checks what ShareActivity shows and what the last
 * ShareAction carries. A StubServer is started once for the class. Each test gets a fresh
 * AppDriver, a RouteBuilder bound to that driver's application, and a bare Activity to launch
 * from. The job test signs a user in, shares to moments and then to WeChat, and confirms through a
 * direct HTTP call that the server counted the share. The task test limits the channels and
 * expects a poster image to be shared.
 */
package com.obdatix.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.obdatix.common.R;
import com.obdatix.common.entity.ShareContentClassifys;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.ShareUtil;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The share panel as the job detail and the task detail open it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private static StubServer server;
    private AppDriver driver;
    private Activity caller;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.prepare();
    }

    @Before
    public void setUp() {
        driver = new AppDriver();
        // Routing is re-initialised against each new driver's application before anything is
        // opened.
        RouteBuilder.init(driver.application(), 1);
        // A plain set-up Activity, used only as the context that ShareUtil starts the panel from.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void jobShareUsesTheChannelTextsAndIsReported() throws Exception {
        // The token is stored through DBUtil so the app acts as this user. post() below sends the
        // same token.
        String token = server.signIn("13900000011");
        DBUtil.setToken(driver.application(), token);
        ShareContentClassifys classifys = new ShareContentClassifys();
        classifys.moments = "周末促销员，150元/天，日结";
        ShareUtil.showShareMoney(caller, "http://127.0.0.1:19480/static/logo/company-501.png", "周末商场促销员 , 150元/天",
                "工作日期：12-21至12-22", "http://127.0.0.1:19480/job/10001", "pages/job/detail?partJobId=10001", false,
                "", "分享成功，邀请好友报名吧", 10001L, classifys, true, false);
        // Polls for up to 5000 ms until the panel is the top activity. The share_copy view is then
        // expected to be hidden for this call.
        driver.settleUntil(() -> driver.top() instanceof ShareActivity, 5000);
        assertEquals(View.GONE, driver.top().findViewById(R.id.share_copy).getVisibility());

        driver.tap("朋友圈");
        // The moments description is expected to come from classifys.moments, not from the
        // description argument.
        ShareAction moments = ShareAction.getLastShared();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, moments.getPlatform());
        assertEquals("周末促销员，150元/天，日结", moments.getWeb().getDescription());
        assertEquals("http://127.0.0.1:19480/job/10001", moments.getWeb().toUrl());
        // The success text passed to showShareMoney is shown as a toast after the share. A
        // "shareClick" broadcast is also expected to have gone out.
        assertEquals("分享成功，邀请好友报名吧", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(driver.application()).getBroadcastIntents().stream()
                .anyMatch(i -> "shareClick".equals(i.getAction())));

        // the share was recorded for the signed-in user: the day's share task now counts it
        assertTrue(driver.settleUntil(() -> post("integralCenter/app/day/jobShare/finish", "partJobId=10001", token)
                .contains("\"success\":true"), 5000));

        // WeChat gets the mini program, with the description where the channel has no text of its own
        ShareUtil.showShareMoney(caller, null, "周末商场促销员 , 150元/天", "工作日期：12-21至12-22",
                "http://127.0.0.1:19480/job/10001", "pages/job/detail?partJobId=10001", false, "", "", 10001L,
                classifys, true, false);
        // Second panel: no thumbnail URL and an empty success text. Everything else matches the
        // first call.
        driver.settleUntil(() -> driver.top() instanceof ShareActivity, 5000);
        driver.tap("微信");
        ShareAction wechat = ShareAction.getLastShared();
        assertNull(wechat.getWeb());
        // The mini program path is the path argument passed through unchanged.
        assertEquals("pages/job/detail?partJobId=10001", wechat.getMin().getPath());
        assertEquals("工作日期：12-21至12-22", wechat.getMin().getDescription());
    }

    @Test
    public void taskShareOffersItsChannelsAndSharesThePoster() {
        // The channel list names only WECHAT and WECHAT_FRIENDS. So the WeChat view stays visible
        // while QQ and Qzone are expected to be hidden.
        ShareUtil.showShare(caller, "", "分享领加薪券", "好友完成任务，你得加薪券", "http://127.0.0.1:19480/task/31",
                false, new ArrayList<>(Arrays.asList("WECHAT", "WECHAT_FRIENDS")), true, "pages/task?id=31", 31L,
                true, "", "分享领加薪券", "好友完成任务，你得加薪券", "");
        driver.settleUntil(() -> driver.top() instanceof ShareActivity, 5000);
        Activity panel = driver.top();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.share_wechat).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.share_qq).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.share_qzone).getVisibility());

        // The previous ShareAction is kept so the wait below passes only once the tap has built a
        // new one. The share is not assumed to be produced synchronously.
        ShareAction before = ShareAction.getLastShared();
        driver.tap("微信");
        assertTrue(driver.settleUntil(() -> ShareAction.getLastShared() != before, 5000));
        ShareAction poster = ShareAction.getLastShared();
        // An image is set and there is no web object, so the poster goes out as a picture. The
        // panel then finishes itself.
        assertNotNull(poster.getImage());
        assertNull(poster.getWeb());
        assertTrue(panel.isFinishing());
    }

    /**
     * Sends a form-encoded POST to StubServer.BASE_URL plus path, with a bearer token, and returns
     * the UTF-8 body. Any exception returns "", so a settleUntil caller keeps polling instead of
     * failing at the first error. This includes the IOException that getInputStream throws on a
     * 4xx or 5xx status.
     */
    private static String post(String path, String form, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE_URL + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Authorization", "Bearer " + token);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Closing the output stream finishes the request body before the response is read.
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return "";
        }
    }
}
