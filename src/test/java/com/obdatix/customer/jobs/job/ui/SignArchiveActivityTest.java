/*
 * Signs in a seed user on the StubServer and stores the token with DBUtil, so the app's requests
 * run as that user. It then drives the sign-up archive and detail pages. Each test checks both
 * what is shown and the rows left in the server's jobSignUps table. signUp reads one of those
 * rows. waitFor wraps settleUntil with a message that reports the screen. titles and shownList
 * read the sign-ups of whichever tab is visible.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.job.entity.SignBean;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The user's sign-ups: the list by tab (/jobs/sign_archive), a sign-up's detail (/jobs/sign_detail)
 * with cancelling, reminding the company and the admitted applicants, against the stand-in
 * server's seed sign-ups of 13800138000 (70001 admitted, 70002 finished, 70003 cancelled).
 */
@RunWith(RobolectricTestRunner.class)
public class SignArchiveActivityTest {

    private static StubServer server;
    private AppDriver driver;
    /**
     * Kept so the cancelling test can call the server's apply endpoint directly as the same user.
     */
    private String token;

    @BeforeClass
    public static void startServer() {
        server = AppDriver.prepare();
    }

    @Before
    public void setUp() {
        server.reset();
        driver = new AppDriver();
        RouteBuilder.init(driver.application(), 1);
        // Signed in after the reset, so the token belongs to the fresh server state.
        token = server.signIn("13800138000");
        DBUtil.setToken(driver.application(), token);
    }

    /**
     * Scans the table's JSON array in order and returns the first row with that id; an unknown id
     * returns null, so a chained get in a test then throws.
     */
    private JsonObject signUp(long partJobApplyId) {
        for (JsonElement e : JsonParser.parseString(server.table("jobSignUps")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("partJobApplyId").getAsLong() == partJobApplyId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void waitFor(java.util.function.BooleanSupplier condition) {
        boolean met = driver.settleUntil(condition, 8000);
        // On timeout the message carries the top activity, its texts and the driver log, so the
        // failure shows what was on screen.
        assertTrue(driver.top() + " shows " + driver.texts() + " " + driver.log, met);
    }

    /** The titles of the sign-ups in the list of the tab shown. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        ListView list = shownList();
        // Empty when no activity or no visible list is found; each adapter item is read as a
        // SignBean.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            titles.add(((SignBean) list.getAdapter().getItem(i)).getPartJobTitle());
        }
        return titles;
    }

    /** The list of the tab shown (the other tabs' lists are hidden). */
    private ListView shownList() {
        return driver.top() == null ? null : shownList(driver.top().getWindow().getDecorView());
    }

    /**
     * Depth-first search in child order: a ViewGroup that is not VISIBLE is skipped with its whole
     * subtree, so the lists of hidden tabs are never returned.
     */
    private static ListView shownList(View view) {
        if (view instanceof ListView && AppDriver.visible(view)) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tabsListTheSignUpsAndAnEndedOneIsDeleted() {
        // selectedIndex 0 opens the first tab.
        RouteBuilder.newInstance("/jobs/sign_archive").withInt("selectedIndex", 0).navigation(driver.application());
        // the latest first
        waitFor(() -> titles().equals(Arrays.asList("商场人偶扮演", "年会活动礼仪", "快递夜班分拣员")));

        driver.tap("进行中");
        waitFor(() -> titles().equals(Collections.singletonList("快递夜班分拣员")));

        driver.tap("全部");
        waitFor(() -> titles().size() == 3);
        ListView all = shownList();
        // The listener is invoked directly for position 0 with id 70003; in the latest-first order
        // checked above, row 0 is the cancelled sign-up 70003, whose title is gone after the
        // delete.
        all.getOnItemLongClickListener().onItemLongClick(all, all.getChildAt(0), 0, 70003);
        waitFor(() -> driver.shows("删除报名"));
        driver.tap("删除报名");
        waitFor(() -> driver.shows("删除"));
        driver.tap("删除");
        waitFor(() -> titles().equals(Arrays.asList("年会活动礼仪", "快递夜班分拣员")));
        // The server marks the row as deleted and keeps it, which is why signUp still finds it.
        assertTrue(signUp(70003).get("deleted").getAsBoolean());
    }

    @Test
    public void cancellingASignUpSendsTheChosenReason() throws Exception {
        // Creates a new sign-up for job 10005 through the server's apply endpoint with this user's
        // token, giving a sign-up in the state the detail page shows as 待录取.
        String answer = new OkHttpClient().newCall(new Request.Builder().url(StubServer.BASE_URL + "parttimejob/userApp/apply")
                .post(new FormBody.Builder().add("token", token).add("partJobId", "10005").build()).build()).execute().body().string();
        // The new sign-up's id is read from data.partJobList[0] of the reply.
        long partJobApplyId = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonArray("partJobList").get(0).getAsJsonObject().get("partJobApplyId").getAsLong();

        RouteBuilder.newInstance("/jobs/sign_detail").withLong("partJobApplyId", partJobApplyId).navigation(driver.application());
        waitFor(() -> driver.shows("地铁口传单派发") && driver.shows("待录取"));
        driver.tap("取消报名");
        // Cancelling goes through SignHandleActivity, where the reason is chosen.
        waitFor(() -> driver.top() instanceof SignHandleActivity);
        driver.tap("我有其他打算");
        // the submit button is further down the form
        driver.top().findViewById(com.obdatix.customer.jobs.R.id.btnsave).performClick();
        // After the submit, the detail page is back on top and shows the sign-up as ended.
        waitFor(() -> driver.top() instanceof SignDetailActivityNew && driver.shows("已结束"));

        JsonObject cancelled = signUp(partJobApplyId);
        // The server stores the cancellation as status 10, with the tapped reason text unchanged.
        assertEquals(10, cancelled.get("status").getAsInt());
        assertEquals("我有其他打算", cancelled.get("reason").getAsString());
    }

    @Test
    public void anAdmittedSignUpRemindsThePayAndShowsTheAdmitted() {
        RouteBuilder.newInstance("/jobs/sign_detail").withLong("partJobApplyId", 70001).navigation(driver.application());
        waitFor(() -> driver.shows("快递夜班分拣员") && driver.shows("已录取"));
        // An admitted sign-up offers no cancel button.
        assertTrue(!driver.shows("取消报名"));

        driver.tap("提醒商家发工资");
        waitFor(() -> "提醒成功".equals(ShadowToast.getTextOfLatestToast()));
        // One tap raises the reminder count on the server row to exactly 1.
        assertEquals(1, signUp(70001).get("reminded").getAsInt());

        // further down the page
        driver.top().findViewById(com.obdatix.customer.jobs.R.id.tv_winners).performClick();
        // The admitted applicants are checked by the names exactly as shown.
        waitFor(() -> driver.top() instanceof SignWorkUserActivity
                && driver.shows("陈*") && driver.shows("黄*") && driver.shows("李*"));
    }
}
