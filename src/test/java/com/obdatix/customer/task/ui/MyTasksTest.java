/*
 * Checks the seed user's claims in Robolectric: the claim archive opened on a chosen tab, and the
 * claim detail for a rejected claim and for a passed one. Before each test, the seed data is reset
 * and the user with tasks is signed in. Each test opens its screen by route with extras, then
 * polls the main looper until the server's data is on screen before asserting. Navigation is
 * checked through the intent the screen started, without running the next screen.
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
import android.widget.TextView;

import com.obdatix.customer.task.R;
import com.obdatix.customer.task.TaskTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * "My tasks" (from the Mine tab) and a claimed task's detail, for the seed user's claims.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MyTasksTest {

    @BeforeClass
    public static void startServer() {
        TaskTestSupport.startServer();
    }

    @Before
    public void signIn() {
        // signIn also resets the server, so claims changed by one test are back in their seed
        // state for the next.
        TaskTestSupport.signIn(TaskTestSupport.USER_WITH_TASKS);
    }

    private static List<String> screen(Activity activity) {
        // All visible TextView texts in the window, so assertions match whole labels whichever
        // view holds them.
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void archiveListsClaimsByStateAndOpensTheirDetail() {
        Bundle extras = new Bundle();
        // The archive reads its starting tab from this extra; index 1 is the tab the comment below
        // describes.
        extras.putInt("selectedIndex", 1);
        Activity archive = TaskTestSupport.open("/task/record", extras);
        // the tab in review shows the claim under review; the other states sit in their own tabs
        assertTrue(idleUntil(() -> screen(archive).contains("下载「记账小能手」App并注册")));
        assertTrue(screen(archive).contains("审核中"));
        assertFalse(screen(archive).contains("体验新版搜索并反馈"));

        ((View) find(archive.getWindow().getDecorView(), "下载「记账小能手」App并注册").getParent().getParent()).performClick();
        // nextStarted also looks at the application's started intents, so the detail is found even
        // when the list starts it from the application context.
        Intent detail = TaskTestSupport.nextStarted(archive);
        assertEquals(SignTaskDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened with the claim's apply id, not the task's id; 7002 is the seed
        // claim listed in this tab.
        assertEquals(7002L, detail.getLongExtra("taskApplyId", 0));
    }

    @Test
    public void rejectedClaimShowsTheAppealCountdownAndOffersToSubmitAgain() {
        Bundle extras = new Bundle();
        // 7003 is the seed's rejected claim.
        extras.putLong("taskApplyId", 7003);
        Activity detail = TaskTestSupport.open("/smallTask/signDetail", extras);
        TextView remark = detail.findViewById(R.id.tv_detail_remark);
        // Polled because the reason and its countdown arrive with the server's answer.
        assertTrue(idleUntil(() -> remark.getText().toString().startsWith("未通过原因：截图不清晰，剩余申诉时间")));
        // the countdown replaces the whole placeholder
        assertTrue(remark.getText().toString().matches("未通过原因：截图不清晰，剩余申诉时间\\d\\d:\\d\\d:\\d\\d"));
        // For a rejected claim, the bottom button offers to submit again.
        assertEquals("重新提交任务", ((TextView) detail.findViewById(R.id.sign_task_audi_bt)).getText().toString());
        // The user's earlier text answer still shows under its step.
        assertTrue(screen(detail).contains("写一句你的使用感受：还行"));
    }

    @Test
    public void passedClaimShowsItsResultAndIsShared() {
        Bundle extras = new Bundle();
        extras.putLong("taskApplyId", 7001);
        Activity detail = TaskTestSupport.open("/smallTask/signDetail", extras);
        assertTrue(idleUntil(() -> screen(detail).contains("已通过")));
        assertTrue(screen(detail).contains("任务奖励已发放"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.m_task_sign_detail_edit_tv).getVisibility());
        // The recommended tasks load after the detail itself, so they get their own wait.
        assertTrue(idleUntil(() -> screen(detail).contains("推荐任务")));
        // a passed task is shared for a ticket
        TextView share = detail.findViewById(R.id.sign_task_audi_bt);
        assertTrue(screen(detail).contains("分享给好友，最高再赚2元"));
        share.performClick();
        Intent shared = TaskTestSupport.nextStarted(detail);
        // The share screen's title extra carries this claim's paid reward.
        assertEquals("我在兼职App做任务赚了0.80元", shared.getStringExtra("title"));
    }
}
