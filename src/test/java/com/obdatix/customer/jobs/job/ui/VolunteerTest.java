/*
 * Drives the volunteer pages against the StubServer. The first test opens the volunteer page and
 * switches to its diaries. It then opens one diary's detail and checks its place and dates. The
 * second test signs in as the owner of a sent-back diary and reopens it for editing. A short
 * rewrite is rejected. A long enough one is submitted, and the server row is checked.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.stubserver.StubServer;
import com.obdatix.tasktribe.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Volunteering against the stand-in server: the volunteer page with its banner and pages, a
 * published diary, and rewriting a diary that was sent back.
 */
@RunWith(RobolectricTestRunner.class)
public class VolunteerTest {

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
        RouteBuilder.init(driver.application(), 1);
    }

    @Test
    public void theVolunteerPageLeadsToItsDiaries() {
        RouteBuilder.newInstance("/jobs/volunteer").navigation(driver.application());
        // All three texts must show together, so the page counts as loaded only once the banner
        // and both lists are filled.
        driver.settleOrFail(() -> driver.top() instanceof QTVolunteerActivity && driver.shows("深圳湾马拉松招募志愿者")
                && driver.shows("马拉松赛事志愿服务") && driver.shows("展会观众引导"));

        // tapUntil taps until the condition holds; it also requires the other tab's item to be
        // gone, which proves the tab really switched.
        driver.tapUntil("志愿日记", () -> driver.shows("第一次做马拉松补给站志愿者") && !driver.shows("展会观众引导"));
        driver.tapUntil("第一次做马拉松补给站志愿者", () -> driver.top() instanceof DiaryDetailActivity && driver.shows("林同学"));
        assertTrue(driver.shows("活动地点：深圳湾公园5公里补给站"));
        assertTrue(driver.shows("活动时间：2024-01-05 至 2024-01-05"));
    }

    @Test
    public void aDiarySentBackIsRewrittenAndSentForReview() {
        // A different seed user from the other files, the one whose sign-up 70004 holds the
        // sent-back diary.
        DBUtil.setToken(driver.application(), server.signIn("13900139000"));
        // reEdit true opens the existing diary with its fields filled in.
        RouteBuilder.newInstance("/jobs/diary/edit").withLong("partJobApplyId", 70004).withLong("partJobId", 10016)
                .withBoolean("reEdit", true).navigation(driver.application());
        driver.settleOrFail(() -> driver.top() instanceof DiaryEditActivity && driver.shows("你的志愿日记未通过审核，请修改后重新提交")
                && driver.shows("马拉松志愿"));
        DiaryEditActivity edit = (DiaryEditActivity) driver.top();
        // The fields are prefilled from the diary already on the server.
        assertEquals("深圳湾公园", ((TextView) edit.findViewById(R.id.et_diary_site)).getText().toString());
        assertEquals("开始日期：2024-01-05", ((TextView) edit.findViewById(R.id.tv_diary_start)).getText().toString());

        // The kept text is too short, so the first submit gets the length toast.
        driver.tapUntil("提交日记", () -> "字数少于100字".equals(ShadowToast.getTextOfLatestToast()));

        StringBuilder content = new StringBuilder();
        // The sentence is 25 characters, so four rounds make exactly 100 and the loop stops at
        // that length.
        while (content.length() < 100) {
            content.append("在补给站为选手递水、切香蕉，赛后一起清理赛道垃圾。");
        }
        ((EditText) edit.findViewById(R.id.et_diary_content)).setText(content);
        // Success is both the toast and the edit page no longer being on top.
        driver.tapUntil("提交日记", () -> "提交成功，等待审核".equals(ShadowToast.getTextOfLatestToast()) && driver.top() != edit);
        String diaries = server.table("volunteerDiaries");
        // The diary is back in review with the new text stored in full.
        assertTrue(diaries, diaries.contains("\"status\":\"AUDITING\"") && diaries.contains(content.toString()));
        // the photo already uploaded is kept
        assertTrue(diaries, diaries.contains("5101-1.png"));
    }
}
