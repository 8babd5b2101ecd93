/*
 * Exercises the task detail container for four task categories in Robolectric. Each test opens it
 * by route with a seed task's base id, after the seed data is reset and the seed user signed in.
 * The screenshot test claims the task with a ticket from a popup window. It is refused until the
 * text step and a gallery screenshot are filled, then submits and sees the button locked in
 * review. The other tests cover a trial task's played state, an answer task's wrong and right
 * answers leading to the reward screen, and a reading task's timer, result and one-time payment.
 */
package com.obdatix.customer.task.ui;

import static com.obdatix.customer.task.TaskTestSupport.find;
import static com.obdatix.customer.task.TaskTestSupport.idleUntil;
import static com.obdatix.customer.task.TaskTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.customer.task.R;
import com.obdatix.customer.task.TaskTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * A task's detail (/smallTask/detail) for each category of task, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class TaskDetailContainerActivityTest {

    @BeforeClass
    public static void startServer() {
        TaskTestSupport.startServer();
    }

    @Before
    public void signIn() {
        TaskTestSupport.signIn(TaskTestSupport.USER_WITH_TASKS);
    }

    /**
     * The task behind each id decides which detail layout is shown, so each test looks up the
     * views of its own layout.
     */
    private static Activity openTask(long taskBaseId) {
        Bundle extras = new Bundle();
        extras.putLong("taskBaseId", taskBaseId);
        return TaskTestSupport.open("/smallTask/detail", extras);
    }

    private static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Looked up afresh on each call; the result is null until the layout holding it is in place,
     * which is why the waits test for null first.
     */
    private static TextView bottomButton(Activity activity) {
        return activity.findViewById(R.id.task_detail_bottom_btn);
    }

    @Test
    public void screenshotTaskIsClaimedWithATicketAndTakesOnlyComplete() throws IOException {
        Activity detail = openTask(101);
        assertTrue(idleUntil(() -> bottomButton(detail) != null && "领取任务".equals(bottomButton(detail).getText().toString())));
        assertTrue(screen(detail).contains("复制公众号名称，在微信里搜索并关注"));

        // claiming offers the user's ticket
        bottomButton(detail).performClick();
        // The ticket choice is a PopupWindow, tracked by the application shadow rather than as a
        // dialog.
        assertTrue(idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) find(popup, "加薪券 +0.2元").getParent()).performClick();
        // The button changing to submit shows the claim went through with the chosen ticket.
        assertTrue(idleUntil(() -> "提交任务".equals(bottomButton(detail).getText().toString())));

        // without the nickname and the screenshot the server refuses the proof
        bottomButton(detail).performClick();
        // Missing proof is reported step by step: first step 3's text, then, once the nickname is
        // set, step 4's screenshot.
        assertTrue(idleUntil(() -> ShadowToast.showedToast("请填写第3步的内容")));
        EditText nickname = detail.findViewById(R.id.m_task_screenshot_detail_step_text_proof_value_et);
        nickname.setText("小雨");
        bottomButton(detail).performClick();
        assertTrue(idleUntil(() -> ShadowToast.showedToast("请上传第4步的截图")));

        // a screenshot from the gallery is uploaded into its step
        detail.findViewById(R.id.m_task_screenshot_detail_step_screenshot_right_tips_fl).performClick();
        // Waits for the dialog holding the upload title, since another dialog may have been the
        // latest before it.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("上传截图")));
        Dialog choice = ShadowDialog.getLatestDialog();
        find(choice.getWindow().getDecorView(), "从相册选择").performClick();
        // The gallery was started for a result; its intent is kept so receiveResult answers that
        // same request.
        Intent gallery = shadowOf(detail).getNextStartedActivityForResult().intent;
        // A real 40 by 60 PNG is written to the cache directory, so the screen has an actual image
        // file to read from the returned Uri.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The returned data is a plain file path parsed as a Uri, not a content Uri.
        shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked.getAbsolutePath())));
        // The proof frame turns visible only once the picked image has been taken into the step.
        assertTrue(idleUntil(() -> detail.findViewById(R.id.m_task_screenshot_detail_step_screenshot_right_proof_fl)
                .getVisibility() == View.VISIBLE));

        bottomButton(detail).performClick();
        assertTrue(idleUntil(() -> ShadowToast.showedToast("提交成功，请等待审核")));
        assertTrue(idleUntil(() -> "审核中".equals(bottomButton(detail).getText().toString())));
        // After submission the button reads in review and is disabled.
        assertFalse(bottomButton(detail).isEnabled());
    }

    @Test
    public void tryOutTaskShowsWhetherTheUserPlayedIt() {
        // 203 is a trial task the seed user has already played, so its button shows done and is
        // disabled.
        Activity played = openTask(203);
        assertTrue(idleUntil(() -> played.findViewById(R.id.btn) != null
                && "试玩完成".equals(((TextView) played.findViewById(R.id.btn)).getText().toString())));
        assertFalse(played.findViewById(R.id.btn).isEnabled());

        Activity notPlayed = openTask(201);
        assertTrue(idleUntil(() -> notPlayed.findViewById(R.id.btn) != null && screen(notPlayed).contains("0.50元")));
        notPlayed.findViewById(R.id.btn).performClick();
        // Without WeChat the click only shows a toast, and the button stays enabled for another
        // try.
        assertTrue(idleUntil(() -> ShadowToast.showedToast("请先安装微信哦~")));
        assertTrue(notPlayed.findViewById(R.id.btn).isEnabled());
    }

    @Test
    public void answerTaskTakesOnlyRightAnswersThenShowsTheReward() {
        Activity detail = openTask(301);
        assertTrue(idleUntil(() -> screen(detail).contains("2. 废电池属于哪类垃圾？")));
        // Children 1 and 3 are cast to EditText and filled as the answers to questions 1 and 2.
        LinearLayout questions = detail.findViewById(R.id.task_answer_questions_ll);
        ((EditText) questions.getChildAt(1)).setText("1500");
        ((EditText) questions.getChildAt(3)).setText("可回收物");
        bottomButton(detail).performClick();
        // One wrong answer rejects the submission; only the second answer is changed before
        // retrying.
        assertTrue(idleUntil(() -> ShadowToast.showedToast("答案不正确，再想想")));

        ((EditText) questions.getChildAt(3)).setText("有害垃圾");
        bottomButton(detail).performClick();
        // A right answer finishes the detail and starts the success screen, whose price extra is
        // checked before it is run.
        assertTrue(idleUntil(detail::isFinishing));
        Intent success = TaskTestSupport.nextStarted(detail);
        assertEquals(TaskAnswerSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("0.30元", success.getStringExtra("KEY_PRICE_TAH"));

        // startIntent builds the success screen from that intent, so its content text comes from
        // the price extra.
        Activity rewarded = TaskTestSupport.startIntent(success);
        assertEquals("感谢参与，0.30元 已发放！", ((TextView) rewarded.findViewById(R.id.content)).getText().toString());
        // the promotion below leads to claiming the high-salary task with a ticket
        assertTrue(idleUntil(() -> rewarded.findViewById(R.id.advance).hasOnClickListeners()));
        rewarded.findViewById(R.id.advance).performClick();
        // Polled because the next screen starts after a load; it must be the apply screen for task
        // 102.
        assertTrue(idleUntil(() -> {
            Intent next = TaskTestSupport.nextStarted(rewarded);
            return next != null && next.getComponent().getClassName().equals(TaskApplyActivity.class.getName())
                    && next.getLongExtra("taskBaseId", 0) == 102;
        }));
    }

    @Test
    public void newsTaskIsClaimedReadForItsTimeAndRewardedOnce() {
        Activity detail = openTask(401);
        // The reading countdown starts on its own; while it shows the remaining time, the button
        // is disabled.
        assertTrue(idleUntil(() -> bottomButton(detail) != null && bottomButton(detail).getText().toString().startsWith("再阅读")));
        assertFalse(bottomButton(detail).isEnabled());
        // Moves the main looper's clock 11 s ahead, so the countdown ends with no real waiting;
        // the next assertion requires that it has.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("领取奖励", bottomButton(detail).getText().toString());
        bottomButton(detail).performClick();
        assertTrue(idleUntil(detail::isFinishing));
        // The reward goes back to the caller as a result holding the paid amount as text and the
        // task id.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals("0.10", result.getStringExtra("key_task_pay_count"));
        assertEquals(401L, result.getLongExtra("taskBaseId", 0));

        // the same article pays once
        Activity again = openTask(401);
        // Opening the same task again after payment shows it completed instead of a new countdown.
        assertTrue(idleUntil(() -> bottomButton(again) != null && "你已完成过这篇阅读".equals(bottomButton(again).getText().toString())));
    }
}
