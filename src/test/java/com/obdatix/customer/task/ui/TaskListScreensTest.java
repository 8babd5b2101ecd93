/*
 * Checks the task list screens that the task home links to. Each test runs in Robolectric after
 * the seed data is reset and the seed user signed in. Each test opens a list by route and polls
 * the main looper until a known seed title is on screen. It then asserts which seed tasks the list
 * includes and which it leaves out by state, visibility, category, tag or day. Row clicks are
 * checked through the intent the list started, or through a toast when the row needs an app that
 * is not installed.
 */
package com.obdatix.customer.task.ui;

import static com.obdatix.customer.task.TaskTestSupport.find;
import static com.obdatix.customer.task.TaskTestSupport.idleUntil;
import static com.obdatix.customer.task.TaskTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdatix.customer.task.R;
import com.obdatix.customer.task.TaskTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The task lists the task home links to, against the seed tasks of the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class TaskListScreensTest {

    @BeforeClass
    public static void startServer() {
        TaskTestSupport.startServer();
    }

    @Before
    public void signIn() {
        TaskTestSupport.signIn(TaskTestSupport.USER_WITH_TASKS);
    }

    private static List<String> screen(Activity activity) {
        // Visible texts of the whole window, so headings and rows can be checked alike.
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void taskHallListsOpenPublicScreenshotTasksAndOpensTheirDetail() {
        // Opened with no extras, so the hall shows its default listing.
        Activity hall = TaskTestSupport.open("/smallTask/normal_task", null);
        // Waits for both the section heading and a task row, since they may be bound at different
        // times.
        assertTrue(idleUntil(() -> screen(hall).contains("简单任务") && screen(hall).contains("下载「记账小能手」App并注册")));
        // Read once after the wait, so the checks below all see the same screen.
        List<String> texts = screen(hall);
        assertTrue(texts.contains("关注「校园兼职帮」公众号并截图"));
        assertTrue(texts.contains("赚钱必做"));
        // paused and private tasks, and tasks of other categories, are not in the hall
        assertFalse(texts.contains("视频号点赞（暂停中）"));
        assertFalse(texts.contains("专属任务：门店探访"));
        assertFalse(texts.contains("试玩「成语接龙」小程序"));

        ((View) find(hall.getWindow().getDecorView(), "下载「记账小能手」App并注册").getParent().getParent()).performClick();
        Intent detail = TaskTestSupport.nextStarted(hall);
        assertEquals(TaskDetailContainerActivity.class.getName(), detail.getComponent().getClassName());
        // The hall's rows open the detail container with the task's base id, 102 for this seed
        // task.
        assertEquals(102L, detail.getLongExtra("taskBaseId", 0));
    }

    @Test
    public void fastRewardShowsThePlayAndReadModules() {
        Activity fast = TaskTestSupport.open("/smallTask/fast_reward_task", null);
        // Waits for a reading row; the play module is then checked from the same snapshot.
        assertTrue(idleUntil(() -> screen(fast).contains("阅读：夏季防暑小常识")));
        List<String> texts = screen(fast);
        assertTrue(texts.contains("试玩赚钱"));
        assertTrue(texts.contains("阅读赚钱"));
        assertTrue(texts.contains("试玩「开心消消乐」小程序"));
    }

    @Test
    public void categoryListsOpenTheDetailOrTheMiniProgram() {
        Activity demo = TaskTestSupport.open("/smallTask/demo_task", null);
        assertTrue(idleUntil(() -> screen(demo).contains("试玩「每日一答」小程序")));
        assertTrue(screen(demo).contains("试玩「成语接龙」小程序"));
        // This list holds only trial tasks, so the reading task is absent.
        assertFalse(screen(demo).contains("阅读：夏季防暑小常识"));
        // a task done in a WeChat mini program needs WeChat
        ((View) find(demo.getWindow().getDecorView(), "试玩「每日一答」小程序").getParent().getParent()).performClick();
        // No polling: the toast is expected straight from the click.
        assertTrue(ShadowToast.showedToast("请先安装微信哦~"));
        // the others open their detail
        ((View) find(demo.getWindow().getDecorView(), "试玩「成语接龙」小程序").getParent().getParent()).performClick();
        // 201 is the trial task whose row opens its detail instead.
        assertEquals(201L, TaskTestSupport.nextStarted(demo).getLongExtra("taskBaseId", 0));

        Activity news = TaskTestSupport.open("/smallTask/news_task", null);
        assertTrue(idleUntil(() -> screen(news).contains("阅读：大学生兼职防骗指南")));
        assertTrue(screen(news).contains("阅读赚钱"));
    }

    @Test
    public void mixedListsHoldEveryCategoryOfTheirClass() {
        Activity easy = TaskTestSupport.open("/smallTask/easy_task", null);
        assertTrue(idleUntil(() -> screen(easy).contains("健康知识问答")));
        List<String> texts = screen(easy);
        assertTrue(texts.contains("关注「校园兼职帮」公众号并截图"));
        // The download task belongs to the high-salary list, checked next, and not to this one.
        assertFalse(texts.contains("下载「记账小能手」App并注册"));

        Activity high = TaskTestSupport.open("/smallTask/high_salary_task", null);
        assertTrue(idleUntil(() -> screen(high).contains("下载「记账小能手」App并注册")));
        // In reverse, the answer task is in the easy list but not in the high-salary one.
        assertFalse(screen(high).contains("健康知识问答"));
    }

    @Test
    public void tagAndTodayListsFilterTheTasks() {
        Bundle tag = new Bundle();
        // as the jump params pass it: text
        tag.putString("tagId", "1");
        tag.putString("title", "新手任务");
        // The title extra is shown as the list's heading, as the check below expects.
        Activity tagged = TaskTestSupport.open("/smallTask/tag_list", tag);
        assertTrue(idleUntil(() -> screen(tagged).contains("阅读：大学生兼职防骗指南")));
        assertTrue(screen(tagged).contains("新手任务"));
        assertTrue(screen(tagged).contains("体验新版搜索并反馈"));
        assertFalse(screen(tagged).contains("下载「记账小能手」App并注册"));

        Activity today = TaskTestSupport.open("/smallTask/today_task", null);
        assertTrue(idleUntil(() -> screen(today).contains("阅读：夏季防暑小常识")));
        assertTrue(screen(today).contains("关注「校园兼职帮」公众号并截图"));
        // Today's list drops the reading task the tag list showed.
        assertFalse(screen(today).contains("阅读：大学生兼职防骗指南"));
    }

    @Test
    public void previewListIsEmptyWithoutAdsFromTheSdk() {
        Activity preview = TaskTestSupport.open("/smallTask/demo_task_pre", null);
        // This list is filled from an ad SDK, which returns nothing here, so only the empty-data
        // layout shows.
        assertTrue(idleUntil(() -> preview.findViewById(R.id.lay_null_data).getVisibility() == View.VISIBLE));
        assertTrue(screen(preview).contains("暂无数据"));
    }
}
