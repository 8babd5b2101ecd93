/*
 * Opens the task tab of the main screen in Robolectric against the stub server and checks what the
 * task home loads for two seed users. openTaskTab first waits for the config center's values,
 * builds the main activity only after that, then switches tabs and returns the fragment found by
 * its tag. The first test checks entries, modules, bonus chances, the CPA user id, the partner
 * trial toast, the daily ticket popup and an entry's jump. The second checks that a new user is
 * offered the new-user tickets and receives them.
 */
package com.obdatix.customer.task.ui;

import static com.obdatix.customer.task.TaskTestSupport.find;
import static com.obdatix.customer.task.TaskTestSupport.idleUntil;
import static com.obdatix.customer.task.TaskTestSupport.texts;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.customer.task.TaskTestSupport;
import com.obdatix.customer.task.helper.TaskCpaConfig;
import com.obdatix.tasktribe.R;
import com.quanovan.mobile.config.ConfigCenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The TASK tab of the main screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class TaskNewHomeFragmentTest {

    @BeforeClass
    public static void startServer() {
        TaskTestSupport.startServer();
    }

    private TaskNewHomeFragment openTaskTab() {
        // BlockChannel_V1 becoming non-null shows the remote config has arrived; the activity is
        // built after that, so it reads the fetched values.
        ConfigCenter.getVersionControl(RuntimeEnvironment.getApplication());
        assertTrue(idleUntil(() -> ConfigCenter.getValue("BlockChannel_V1", null) != null));
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // Clicking the tab button adds the fragment later, hence the wait on its tag.
        activity.findViewById(R.id.rv_task).performClick();
        assertTrue(idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("TASK_TAB") != null));
        return (TaskNewHomeFragment) activity.getSupportFragmentManager().findFragmentByTag("TASK_TAB");
    }

    @Test
    public void homeShowsEntriesModulesAndBonusChancesAndReportsTheCpaUser() {
        TaskTestSupport.signIn(TaskTestSupport.USER_WITH_TASKS);
        // The CPA id is a static field that the server reset does not touch; clearing it means the
        // wait below passes only once the home fetches it again.
        TaskCpaConfig.cuid = null;
        TaskNewHomeFragment home = openTaskTab();
        assertTrue(idleUntil(() -> texts(home.getView()).contains("试玩「成语接龙」小程序")
                && texts(home.getView()).contains("任务大厅")
                && texts(home.getView()).contains("今日还有3次摸金币机会")));
        assertTrue(texts(home.getView()).contains("阅读：夏季防暑小常识"));
        // the CPA id and the trial the partner finished meanwhile
        assertTrue(idleUntil(() -> "cpa1001".equals(TaskCpaConfig.cuid)));
        assertTrue(idleUntil(() -> ShadowToast.showedToast("趣味答题App试玩完成，奖励已发放")));
        // the directional tickets pop up once a day
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(texts(popup.getWindow().getDecorView()).contains("截图任务专享券：做截图任务奖励多10%"));

        // a bonus chance is used up
        find(home.getView(), "摸金币").performClick();
        assertTrue(idleUntil(() -> ShadowToast.showedToast("摸到10青豆")));
        // One use shows the reward toast and lowers the remaining chances from 3 to 2.
        assertTrue(idleUntil(() -> texts(home.getView()).contains("今日还有2次摸金币机会")));

        // an entry jumps by its key to the task hall
        ((View) find(home.getView(), "任务大厅").getParent()).performClick();
        // Polled because the entry starts the hall by its jump key; the hall must be the started
        // activity.
        assertTrue(idleUntil(() -> {
            Intent started = TaskTestSupport.nextStarted(home.getActivity());
            return started != null && started.getComponent().getClassName().equals(NormalTaskMainActivity.class.getName());
        }));
    }

    @Test
    public void newUserIsOfferedAndReceivesTheNewUserTickets() {
        TaskTestSupport.signIn(TaskTestSupport.NEW_USER);
        // The seed user without claims gets the new-user ticket offer once the tab loads.
        openTaskTab();
        // the directional tickets' popup may come before or after it
        assertTrue(idleUntil(() -> ticketWindow() != null));
        find(ticketWindow().getWindow().getDecorView(), "立即领取").performClick();
        assertTrue(idleUntil(() -> ShadowToast.showedToast("加薪券已放入你的卡券包")));
    }

    /**
     * Returns the first showing dialog whose texts include the new-user ticket title, or null if
     * none is up yet.
     */
    private static Dialog ticketWindow() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("新人加薪券")) {
                return dialog;
            }
        }
        return null;
    }
}
